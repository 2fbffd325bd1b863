/*
 * Specializes the common material adapter for the photo-gallery resource type and sends the
 * member-page action to the web page at the garden environment URL, opened through
 * KtMemberIdsPageNeoAdapter.start.
 */
package kt.beldario.adapter.membersadapters

import android.content.Context

import app.content.type.ResourceType

import kt.beldario.activity.memberids.adapter.KtMemberIdsPageNeoAdapter
import kt.beldario.activity.web.react.ReactUrls
import kt.beldario.adapter.groupadapters.KtCommonMaterialAdapter

class MemberMaterialGridAdapter(context: Context, itemWidth: Int, itemHeight: Int) :
    KtCommonMaterialAdapter(
        context, itemWidth, itemHeight,
        ResourceType.photoGalleryType
    ) {
    override fun openMemberPage() {
        KtMemberIdsPageNeoAdapter.start(mContext, ReactUrls.gardenEnvironmentUrl)
    }
}
