/*
 * Describes one node of a resource library tree: name, image, description, sort order, level,
 * parent and root ids, and child nodes of the same type. Each node also carries a
 * ResourceLibEntityType and id, url, miniprog path, search key and tag values. These are stored
 * and returned as given, with no check that they agree with each other. As a MultiItemEntity, it
 * reports the same item type for every instance, taken from KtMemberIdsPageAdapter.RouteHelper.
 */
package kt.bean.kgids;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import kt.beldario.activity.memberids.adapter.KtMemberIdsPageAdapter;

/**
 * Being Serializable, with childNodes holding the same type, means serializing one node writes its
 * whole subtree. Every node and referenced type must therefore be serializable.
 */
public class ResourceLibViewVo implements Serializable, MultiItemEntity {

    /**
     * The fixed serialVersionUID keeps earlier serialized nodes loadable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 7089847325463014286L;
    private Long id;
    private String name;
    private String img;
    private String rl_desc;
    /**
     * orders and level are boxed, so they are null when unset. Unboxing or comparing them without
     * a null check throws NullPointerException.
     */
    private Integer orders;
    private Long parent;
    private Integer level;
    /**
     * Nothing here keeps childNodes consistent with each child's parent, root or level values. A
     * caller building the tree must set those itself.
     */
    private List<ResourceLibViewVo> childNodes;
    private Long rl_entityId;
    /**
     * Holds one ResourceLibEntityType constant or null. The class does not check that the matching
     * id, url, path or search key is filled for that type.
     */
    private ResourceLibEntityType rl_entityType;
    private Long root;
    /**
     * Both member flags are primitive booleans, so they read false until set.
     */
    private boolean memberSection;
    private boolean rl_memberOnly;
    private String rl_miniprogPath;
    private String rl_searchKey;
    private String rl_tag;
    private String rl_url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRl_desc() {
        return rl_desc;
    }

    public void setRl_desc(String rl_desc) {
        this.rl_desc = rl_desc;
    }

    public Integer getOrders() {
        return orders;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public Long getParent() {
        return parent;
    }

    public void setParent(Long parent) {
        this.parent = parent;
    }

    /**
     * Returns the stored list itself, so adding or removing children through it changes this
     * node's tree directly.
     */
    public List<ResourceLibViewVo> getChildNodes() {
        return childNodes;
    }

    public void setChildNodes(List<ResourceLibViewVo> childNodes) {
        this.childNodes = childNodes;
    }

    public Long getRl_entityId() {
        return rl_entityId;
    }

    public void setRl_entityId(Long rl_entityId) {
        this.rl_entityId = rl_entityId;
    }

    public ResourceLibEntityType getRl_entityType() {
        return rl_entityType;
    }

    public void setRl_entityType(ResourceLibEntityType rl_entityType) {
        this.rl_entityType = rl_entityType;
    }

    public Long getRoot() {
        return root;
    }

    public void setRoot(Long root) {
        this.root = root;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public boolean isMemberSection() {
        return memberSection;
    }

    public void setMemberSection(boolean memberSection) {
        this.memberSection = memberSection;
    }

    public boolean isRl_memberOnly() {
        return rl_memberOnly;
    }

    public void setRl_memberOnly(boolean rl_memberOnly) {
        this.rl_memberOnly = rl_memberOnly;
    }

    public String getRl_miniprogPath() {
        return rl_miniprogPath;
    }

    public void setRl_miniprogPath(String rl_miniprogPath) {
        this.rl_miniprogPath = rl_miniprogPath;
    }

    public String getRl_searchKey() {
        return rl_searchKey;
    }

    public void setRl_searchKey(String rl_searchKey) {
        this.rl_searchKey = rl_searchKey;
    }

    public String getRl_tag() {
        return rl_tag;
    }

    public void setRl_tag(String rl_tag) {
        this.rl_tag = rl_tag;
    }

    /**
     * Ignores every field, including rl_entityType, so all nodes get one row type from the adapter
     * helper. That value is looked up on each call, not stored.
     */
    @Override
    public int getItemType() {
        return KtMemberIdsPageAdapter.RouteHelper.crRecommendInclude2Code();
    }

    public String getRl_url() {
        return rl_url;
    }

    public void setRl_url(String rl_url) {
        this.rl_url = rl_url;
    }
}
