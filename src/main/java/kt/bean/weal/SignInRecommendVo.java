/*
 * Read-only holder for a recommended item: title, cover, a price string, a nested ProductVo, a
 * DailyWelfareType with its entity id, and a url. It declares only getters.
 */
package kt.bean.weal;

import com.velbemex.client.entity.ProductVo;
import java.io.Serializable;

/**
 * A product to exchange for points.
 */
public class SignInRecommendVo implements Serializable {

    private String title;
    private String coverImg;
    /**
     * The price is kept as text, so no arithmetic is done on it here.
     */
    private String fakePrice;
    private ProductVo productVo;
    private DailyWelfareType entityType;
    private Long entityId;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getFakePrice() {
        return fakePrice;
    }

    public ProductVo getProductVo() {
        return productVo;
    }

    public DailyWelfareType getEntityType() {
        return entityType;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getUrl() {
        return url;
    }
}
