/*
 * Loads the tag trees used for publishing, search, filtering and recommendation as RxJava 1
 * Observables. Three methods share the filterTree path: one plain, one filtered by usages, and one
 * that declares an ArrayList result.
 */
package com.velbemex.client.api;

import com.velbemex.client.entity.TagTreeVo;
import com.velbemex.client.entity.TagUsage;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TagTreeAPI {
    @GET("/1bPlus-web/api/tagTree/publishTree/load")
    Observable<List<TagTreeVo>> loadPublishTree();

    @GET("/1bPlus-web/api/tagTree/searchTree/load")
    Observable<List<TagTreeVo>> loadSearchTree();


    @GET("/1bPlus-web/api/tagTree/filterTree/load")
    Observable<List<TagTreeVo>> loadFilterTree();

    /**
     * A null usages value is omitted, which makes this request identical to loadFilterTree.
     */
    @GET("/1bPlus-web/api/tagTree/filterTree/load")
    Observable<List<TagTreeVo>> loadFilterTreeByUsage(@Query("usages") TagUsage usages);


    @GET("/1bPlus-web/api/tagTree/filterTree/load")
    Observable<ArrayList<TagTreeVo>> loadFilterTreeForSearch();


    /**
     * Unlike the filter tree, the recommend tree has only this usage-filtered form, and it returns
     * an ArrayList.
     */
    @GET("/1bPlus-web/api/tagTree/recommendTree/load")
    Observable<ArrayList<TagTreeVo>> loadRecommendTreeByUsage(@Query("usages") TagUsage usages);
}
