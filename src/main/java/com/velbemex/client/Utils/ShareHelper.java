/*
 * Builds the text and link for sharing a material search, and keeps the result in public fields of
 * one shared instance, so each call to share() overwrites what the last call stored. share() sets
 * the title from the keyword, then a fixed description and the sid, and last builds the URL.
 * buildShareContent runs after buildTitle and replaces the title whenever the keyword is null or
 * empty, so the order of these calls matters.
 */
package com.velbemex.client.Utils;

import com.velbemex.client.entity.TagTreeVo;

import java.net.URLEncoder;
import java.util.List;

public class ShareHelper {
    private static final ShareHelper  instance = new ShareHelper();

    public String shareTitle;

    public String shareDescription;

    public String shareUrl;

    public String sid;

    private ShareHelper(){

    }

    public static ShareHelper getInstance(){
        return instance;
    }

    public void share(String keyWord, List<TagTreeVo> tags, String sid){
        buildTitle(keyWord);
        buildDescription();
        setSid(sid);
        buildShareContent(keyWord, tags);
    }

    private void buildTitle(String keyWord){
        // Keywords longer than 8 characters are cut to their first 8 plus "...", so a 10-character
        // keyword shows 8 characters and "...". A null or empty keyword never stays in the title,
        // because buildShareContent replaces it later.
        shareTitle = String.format("快来看！我找到好多关于【%s】的图片素材~~", keyWord != null && keyWord.length() > 8 ? keyWord.substring(0,8) + "..." : keyWord);

    }

    private void buildDescription(){
        shareDescription = "找幼儿园环境布置、区角活动素材，就上「童趣素材馆」";
    }

    private void setSid(String sid){
        this.sid = sid;
    }


    private void buildShareContent(String keyWord, List<TagTreeVo> tags){
        // An empty path segment is replaced by "_", so the URL always has a value after both "/q/"
        // and "/f/".
        String key = keyWord != null && !keyWord.equals("") ? keyWord : "_";
        String q = "_";
        // Tag names are joined with "_", so tags A and B give "A_B". No tags leaves "_".
        if(tags != null && tags.size() != 0){
            q = "";
            for(int i = 0; i < tags.size(); i++){
                if(i == 0){
                    q += tags.get(i).getName();
                }else{
                    q += "_" + tags.get(i).getName();
                }
            }
        }
        shareUrl = AppUtils.getApiBaseUrl() + "/app-web/share/#/searchResult/q/" + URLEncoder.encode(key) +"/f/" + URLEncoder.encode(q);
        // Only when there is no keyword but at least one tag does the title list the tag names
        // instead.
        if((keyWord == null || keyWord.equals("")) && tags != null && tags.size() != 0) {
            int length = 15;
            String contentKey = "";
            // Appends tag names joined by "、" while the running text stays at most 15 characters.
            // With three 6-character names the first two give 13 characters, the third would give
            // 20, so the text becomes those 13 characters plus "...".
            for(int i = 0; i < tags.size(); i++){
                String tempKey = contentKey;
                if(i == 0){
                    tempKey += tags.get(i).getName();
                }else{
                    tempKey += "、" + tags.get(i).getName();
                }
                //不超过15个字符
                if(tempKey.length() <= length){
                    contentKey = tempKey;
                }else{
                    if(!contentKey.equals("")){
                        contentKey += "...";
                    }else{
                        // A first tag name longer than 15 characters is kept whole, with no "..."
                        // added.
                        contentKey = tempKey;
                    }
                    break;
                }
            }
            shareTitle = String.format("我找到一组关于【%s】的素材", contentKey);
        }else if((keyWord == null || keyWord.equals("")) && (tags == null || tags.size() == 0)){
            shareTitle = "我找到了超赞的幼儿园素材！";
        }
    }

}
