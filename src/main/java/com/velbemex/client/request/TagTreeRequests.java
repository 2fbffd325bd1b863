/*
 * Loads the search filter tag tree and reshapes it into a three-level tree plus a map from each
 * leaf name to its path. Inside map, the "年龄" root gains one wrapper level. The other roots drop
 * empty branches, and each second-level node except "通用" gains a leading "全部" leaf. Childless
 * roots are removed at the end. The response lists are changed in place, so they must be
 * modifiable.
 */
package com.velbemex.client.request;

import android.text.TextUtils;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.TagTreeAPI;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.entity.TagTreeVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import h.h.search.KtTagTreeContainer;
import kt.bean.ChoosenTag;

public class TagTreeRequests {

    private static final TagTreeAPI tagTreeApi;

    static {
        tagTreeApi = ApiClient.getRetrofit().create(TagTreeAPI.class);
    }


    public static rx.Subscription loadFilterTree(final ErrorHandlingSubscriber<KtTagTreeContainer> subscriber) {
        return tagTreeApi.loadFilterTreeForSearch().map(tagTreeVos -> {
            // Keyed by leaf name only; if two branches hold leaves with the same name, the later
            // one overwrites the earlier one.
            HashMap<String, ChoosenTag> tagMap = new HashMap<>();
            // Worked example: for roots [A empty, B, C empty, D], B gets position 1 − 1 = 0 and D
            // gets 3 − 2 = 1, matching the final list [B, D].
            List<Integer> needToRemoveIndex = new ArrayList<>();
            List<Integer> needToRemoveIndex02 = new ArrayList<>();
            for (int i = 0; i < tagTreeVos.size(); i++) {
                TagTreeVo rootTag = tagTreeVos.get(i);
                if (TextUtils.equals("年龄", rootTag.getName())) {
                    // Wraps the existing children under a new node with the root's original name,
                    // so the age root has the same three levels that the mapping loop below walks.
                    TagTreeVo headItemTagTreeVo = new TagTreeVo();
                    headItemTagTreeVo.setName(rootTag.getName());
                    headItemTagTreeVo.setChildrens(rootTag.getChildrens());
                    List<TagTreeVo> headTrees = new ArrayList<>(1);
                    headTrees.add(0, headItemTagTreeVo);
                    rootTag.setChildrens(headTrees);
                } else {
                    List<TagTreeVo> secondLevelTags = rootTag.getChildrens();
                    if (secondLevelTags == null || secondLevelTags.isEmpty()) {
                        needToRemoveIndex.add(i);
                        // Skips renaming and mapping; this root is removed after the loop.
                        continue;
                    } else {
                        needToRemoveIndex02.clear();
                        for (int j = 0; j < secondLevelTags.size(); j++) {
                            TagTreeVo innerTagTreeVo = secondLevelTags.get(j);
                            List<TagTreeVo> thirdlevelTag = innerTagTreeVo.getChildrens();
                            if (thirdlevelTag == null || thirdlevelTag.isEmpty()) {
                                needToRemoveIndex02.add(j);
                                continue;
                            }
                            if (!TextUtils.equals(innerTagTreeVo.getName(), "通用")) {

                                TagTreeVo itemTagTreeVo = new TagTreeVo();
                                itemTagTreeVo.setName("全部" + innerTagTreeVo.getName());
                                innerTagTreeVo.getChildrens().add(0, itemTagTreeVo);
                            }
                        }

                        // Removes from the highest index down, so indices recorded earlier still
                        // point at the right items.
                        for (int j = needToRemoveIndex02.size() - 1; j >= 0; j--) {
                            int tempindex = needToRemoveIndex02.get(j);
                            secondLevelTags.remove(tempindex);
                        }
                    }

                }
                rootTag.setName("选择" + rootTag.getName().trim());
                for (TagTreeVo tagTreeVo : rootTag.getChildrens()) {
                    for (TagTreeVo tagTreeVo1 : tagTreeVo.getChildrens()) {
                        ChoosenTag choosenTag = new ChoosenTag();
                        choosenTag.setRootTag(rootTag);
                        choosenTag.setSecondLevelTag(tagTreeVo);
                        choosenTag.setThirdLevelTag(tagTreeVo1);
                        // Position in the returned list: i minus the empty roots removed before it.
                        choosenTag.setRootTagPos(i - needToRemoveIndex.size());
                        // True for the synthetic "全部" leaf; tagsForShow becomes a subList view of
                        // the branch's children without index 0.
                        if (TextUtils.equals(tagTreeVo1.getName(), "全部" + tagTreeVo.getName()) && tagTreeVo.getChildrens() != null && !tagTreeVo.getChildrens().isEmpty()) {
                            choosenTag.setTagsForShow(tagTreeVo.getChildrens().subList(1, tagTreeVo.getChildrens().size()));
                        }
                        tagMap.put(tagTreeVo1.getName(), choosenTag);
                    }
                }
            }

            // intValue selects remove(int), so the root is deleted by position rather than by
            // searching for an equal Integer.
            for (int i = needToRemoveIndex.size() - 1; i >= 0; i--) {
                tagTreeVos.remove(needToRemoveIndex.get(i).intValue());
            }
            KtTagTreeContainer treeContainer = new KtTagTreeContainer(tagTreeVos, tagMap);
            return treeContainer;
        }).compose(ViewClickUtil.<KtTagTreeContainer>ioToMainTransformer())
                .subscribe(subscriber);
    }

}
