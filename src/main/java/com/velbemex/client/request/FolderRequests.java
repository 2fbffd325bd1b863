/*
 * Loads, adds and selects folders through one FolderAPI. getFolderByUserAndId fetches a user's
 * folder list and picks one before the transformer is applied; the other two forward to single
 * endpoints and return nothing.
 */
package com.velbemex.client.request;

import com.velbemex.client.Utils.ErrorHandlingSubscriber;
import com.velbemex.client.Utils.ViewClickUtil;
import com.velbemex.client.api.ApiClient;
import com.velbemex.client.api.FolderAPI;
import com.velbemex.client.entity.FolderVo;

public class FolderRequests {

    private static final FolderAPI folderApi = ApiClient.getRetrofit().create(FolderAPI.class);


    public static void loadFolderById(long folderId, ErrorHandlingSubscriber<FolderVo>  callback) {
        folderApi.loadById(folderId)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

    
    public static void addFolder(FolderVo folderVo, ErrorHandlingSubscriber<FolderVo> callback) {
        folderApi.add(folderVo)
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);

    }

    
    /**
     * Picks a folder from the user's list. For folders with ids [5, 9], folderId 9 gives folder 9,
     * folderId -1 or 7 gives folder 5, and an empty list gives null to the callback.
     */
    public static rx.Subscription getFolderByUserAndId(long folderId,
                                             long userId,
                                             ErrorHandlingSubscriber<FolderVo> callback) {
         return folderApi.loadByUser(userId)
                .map(folders -> {
                    // This selection runs before the transformer, and the empty check must come
                    // first, since get(0) below would throw on an empty list.
                    if (folders.isEmpty()) {
                        return null;
                    }
                    // A folderId of -1 skips the search and returns the first folder directly.
                    if (folderId == -1) {
                        return folders.get(0);
                    } else {
                        for (FolderVo vo : folders) {
                            if (vo.id == folderId) {
                                return vo;
                            }
                        }
                        //没有找到直接返回默认的第一个
                        return folders.get(0);
                    }
                })
                .compose(ViewClickUtil.ioToMainTransformer())
                .subscribe(callback);
    }

}
