/*
 * Binds the views of a feed-detail layout to the fields of a FeedDetailActivity and routes their
 * clicks to its methods. The constructor looks up each view by id under a source view, casts it
 * where the field is typed, and stores it on the target. For each clickable view it also keeps a
 * private reference here and installs a debouncing listener that calls a target method. After
 * construction, unbind may run once: it nulls every target field set here, then detaches each
 * stored listener so the views no longer reference the target.
 */
package com.velbemex.client.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.velbemex.client.R;
import com.velbemex.client.ui.component.UserLevelAvatar;
import com.velbemex.client.widget.ScrollViewContainer;

import kt.widget.KtCustomDiagramTextView;

import me.gujun.android.taggroup.TagGroup;

/**
 * Implements butterknife's Unbinder so the owner can release these bindings through that
 * interface; the object holds its target until unbind clears it.
 */
public class FeedDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled and whose methods the listeners call; it is null after
   * unbind, which is how a repeated unbind is detected.
   */
  private FeedDetailActivity target;

  /**
   * Each View field from here down keeps a clicked view only so unbind can remove the listener
   * installed on it. There are thirteen, one per click binding, including backView, whose view has
   * no field on the target.
   */
  private View followView;

  private View moreCommentClickView;

  private View saySomethingView;

  private View shareView;

  private View likeImageClickView;

  private View pinView;

  private View editSecondView;

  private View editView;

  private View likeCustomClickView;

  private View commentCustomClickView;

  private View shareCustomClickView;

  private View favoriteView;

  private View backView;

  /**
   * Must run on the main thread because it touches views. If an id is absent from source, or a
   * view is not of the requested class, the Utils lookup throws with the quoted field or method
   * description in its message. The layout therefore has to contain every view bound below, or
   * construction fails.
   */
  @UiThread
  public FeedDetailActivity_ViewBinding(final FeedDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view between the lookup, the cast into
    // the target field and the listener setup.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call; it is used for fields that
    // have no click handling.
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_layout, "field 'detailLayout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_title, "field 'textView'", TextView.class);
    target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_tag_group, "field 'mTagGroup'", TagGroup.class);
    target.originalFeed = Utils.findRequiredViewAsType(source, R.id.org_sign_detail, "field 'originalFeed'", ImageView.class);
    target.authorImageView = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_author_avatar, "field 'authorImageView'", UserLevelAvatar.class);
    target.authorNameView = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_author_name, "field 'authorNameView'", TextView.class);
    target.folderNameView = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_folder_name, "field 'folderNameView'", TextView.class);
    // For a view that is both a field and a click target, the view is found once untyped and then
    // cast separately for the field. The field, the stored reference and the listener therefore
    // all use the same instance.
    view = Utils.findRequiredView(source, R.id.activity_feed_detail_follow, "field 'followBtn' and method 'toggleFollow'");
    target.followBtn = Utils.castView(view, R.id.activity_feed_detail_follow, "field 'followBtn'", Button.class);
    this.followView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable posted by the previous accepted debounced click, so a rapid double tap calls
    // toggleFollow once. The anonymous class captures target, which is why unbind removes the
    // listener again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleFollow();
      }
    });
    target.likeView = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_like, "field 'likeView'", TextView.class);
    target.pvView = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_pv, "field 'pvView'", TextView.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_like_layout, "field 'likeLayout'", LinearLayout.class);
    target.waitLike = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_wait_like, "field 'waitLike'", TextView.class);
    target.outerCommentLayout = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_comment_layout_outer, "field 'outerCommentLayout'", LinearLayout.class);
    target.noCommentSofa = Utils.findRequiredViewAsType(source, R.id.noCommentSofa, "field 'noCommentSofa'", ImageView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_comment_layout, "field 'commentLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_feed_detail_more_comment, "field 'moreCommentView' and method 'moreComment'");
    target.moreCommentView = Utils.castView(view, R.id.activity_feed_detail_more_comment, "field 'moreCommentView'", LinearLayout.class);
    this.moreCommentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.saySomething, "field 'saySomething' and method 'enterComment'");
    // saySomething is stored as a plain View with no cast, so any view class at that id is
    // accepted.
    target.saySomething = view;
    this.saySomethingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterComment();
      }
    });
    // Bound untyped with no listener; unbind only nulls it.
    target.feedRecommendP = Utils.findRequiredView(source, R.id.feedRecommendP, "field 'feedRecommendP'");
    // The id is given as a literal integer rather than an R.id constant; the lookup works the
    // same, but the value must match an id present in the inflated layout. addToShare is the only
    // handler given the clicked view, and it is also bound to shareCustomView below, each passing
    // its own view.
    view = Utils.findRequiredView(source, 2131297529, "field 'shareBtn' and method 'addToShare'");
    target.shareBtn = view;
    this.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToShare(v);
      }
    });
    // likeToggle is also bound to likeCustomView further down, so either view runs the same
    // toggle.
    view = Utils.findRequiredView(source, 2131298368, "field 'likeImageView' and method 'likeToggle'");
    target.likeImageView = Utils.castView(view, 2131298368, "field 'likeImageView'", ImageView.class);
    this.likeImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.likeToggle();
      }
    });
    // addToFolder is also bound to layoutFavorite further down, giving two views that run the same
    // action.
    view = Utils.findRequiredView(source, 2131297528, "field 'pinBtn' and method 'addToFolder'");
    target.pinBtn = Utils.castView(view, 2131297528, "field 'pinBtn'", ImageView.class);
    this.pinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToFolder();
      }
    });
    target.topLayout = Utils.findRequiredView(source, R.id.activity_feed_detail_menu, "field 'topLayout'");
    // This view and feed_detail_edit below both call editPin, each with its own listener and
    // stored reference so unbind can clear both.
    view = Utils.findRequiredView(source, 2131297523, "field 'feed_detail_edit_second' and method 'editPin'");
    target.feed_detail_edit_second = view;
    this.editSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editPin();
      }
    });
    view = Utils.findRequiredView(source, 2131297522, "field 'feed_detail_edit' and method 'editPin'");
    target.feed_detail_edit = view;
    this.editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editPin();
      }
    });
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.recommend_layout, "field 'recommendLayout'", LinearLayout.class);
    target.recommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_recommend_container, "field 'recommendRecyclerView'", RecyclerView.class);
    target.buyerShowLayout = Utils.findRequiredViewAsType(source, R.id.buyer_show_layout, "field 'buyerShowLayout'", LinearLayout.class);
    target.buyerShowRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_feed_detail_buyer_show_container, "field 'buyerShowRecyclerView'", RecyclerView.class);
    target.scrollViewContainer = Utils.findRequiredViewAsType(source, R.id.scroll_view_container, "field 'scrollViewContainer'", ScrollViewContainer.class);
    target.observableScrollView = Utils.findRequiredViewAsType(source, R.id.observable_scroll_view, "field 'observableScrollView'", ObservableScrollView.class);
    target.secondScrollView = Utils.findRequiredViewAsType(source, R.id.second_scroll_view, "field 'secondScrollView'", NestedScrollView.class);
    target.advProductLayout = Utils.findRequiredViewAsType(source, R.id.adv_product_layout, "field 'advProductLayout'", LinearLayout.class);
    target.advProductImg = Utils.findRequiredViewAsType(source, R.id.adv_product_img, "field 'advProductImg'", ImageView.class);
    target.advProductTitle = Utils.findRequiredViewAsType(source, R.id.adv_product_title, "field 'advProductTitle'", TextView.class);
    target.advProductDesc = Utils.findRequiredViewAsType(source, R.id.adv_product_desc, "field 'advProductDesc'", TextView.class);
    target.advProductBuy = Utils.findRequiredViewAsType(source, R.id.adv_product_buy, "field 'advProductBuy'", Button.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    // Kept as an untyped View, unlike the LinearLayout fields around it.
    target.bottomProductLayout = Utils.findRequiredView(source, R.id.bottom_product_layout, "field 'bottomProductLayout'");
    target.productCover = Utils.findRequiredViewAsType(source, R.id.product_cover, "field 'productCover'", ImageView.class);
    target.txtProductPurchase = Utils.findRequiredViewAsType(source, R.id.txt_purchase_cover, "field 'txtProductPurchase'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.normalBottom = Utils.findRequiredViewAsType(source, R.id.feed_detail_normal_bottom, "field 'normalBottom'", LinearLayout.class);
    target.simpleBottom = Utils.findRequiredViewAsType(source, R.id.feed_detail_simple_bottom, "field 'simpleBottom'", LinearLayout.class);
    target.normalPointText = Utils.findRequiredViewAsType(source, R.id.feed_detail_normal_point, "field 'normalPointText'", TextView.class);
    target.normalCashText = Utils.findRequiredViewAsType(source, R.id.feed_detail_normal_cash, "field 'normalCashText'", TextView.class);
    target.simpleText = Utils.findRequiredViewAsType(source, R.id.feed_detail_simple_text, "field 'simpleText'", TextView.class);
    target.scrollTip = Utils.findRequiredViewAsType(source, R.id.scroll_tip, "field 'scrollTip'", TextView.class);
    target.secondScrollViewHeader = Utils.findRequiredViewAsType(source, R.id.second_scroll_view_header, "field 'secondScrollViewHeader'", RelativeLayout.class);
    // coverAllP and coverAllBtn are found by literal ids, untyped and without listeners.
    target.coverAllP = Utils.findRequiredView(source, 2131297257, "field 'coverAllP'");
    target.coverAllBtn = Utils.findRequiredView(source, 2131297256, "field 'coverAllBtn'");
    target.bottomAttachmentLayout = Utils.findRequiredViewAsType(source, R.id.bottom_attachment_layout, "field 'bottomAttachmentLayout'", RelativeLayout.class);
    target.imgAttachment = Utils.findRequiredViewAsType(source, R.id.attachmentCover, "field 'imgAttachment'", ImageView.class);
    target.txtTitleAttachment = Utils.findRequiredViewAsType(source, R.id.attachmentName, "field 'txtTitleAttachment'", TextView.class);
    target.txtClickAttachment = Utils.findRequiredViewAsType(source, R.id.freeCollection, "field 'txtClickAttachment'", TextView.class);
    target.signAttachmentOld = Utils.findRequiredViewAsType(source, R.id.tvTeachingPlanType, "field 'signAttachmentOld'", TextView.class);
    target.rootFavoriteView = Utils.findRequiredView(source, R.id.bottom_favorite_layout, "field 'rootFavoriteView'");
    view = Utils.findRequiredView(source, R.id.txt_feed_bottom_favorite_like, "field 'likeCustomView' and method 'likeToggle'");
    // The cast requires the view at this id to be a KtCustomDiagramTextView; a plain TextView
    // there would make castView throw.
    target.likeCustomView = Utils.castView(view, R.id.txt_feed_bottom_favorite_like, "field 'likeCustomView'", KtCustomDiagramTextView.class);
    this.likeCustomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.likeToggle();
      }
    });
    // This view calls addComment, whereas saySomething above calls enterComment; the two comment
    // entry points run different methods.
    view = Utils.findRequiredView(source, R.id.txt_feed_bottom_favorite_comment, "field 'commentCustomView' and method 'addComment'");
    target.commentCustomView = Utils.castView(view, R.id.txt_feed_bottom_favorite_comment, "field 'commentCustomView'", KtCustomDiagramTextView.class);
    this.commentCustomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_feed_bottom_favorite_share, "field 'shareCustomView' and method 'addToShare'");
    target.shareCustomView = Utils.castView(view, R.id.txt_feed_bottom_favorite_share, "field 'shareCustomView'", KtCustomDiagramTextView.class);
    this.shareCustomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToShare(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_feed_bottom_favorite_layout, "field 'layoutFavorite' and method 'addToFolder'");
    target.layoutFavorite = view;
    this.favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToFolder();
      }
    });
    target.txtbottomStar = Utils.findRequiredViewAsType(source, R.id.txt_feed_bottom_favorite_star, "field 'txtbottomStar'", TextView.class);
    target.layoutExpert = Utils.findRequiredView(source, 2131298307, "field 'layoutExpert'");
    // A click target only: no target field is set, so the description names just the method.
    // backView is the only reference unbind has for detaching this listener.
    view = Utils.findRequiredView(source, 2131296434, "method 'back'");
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before the field is cleared, so the nulling below still reaches
    // the activity after this binding has dropped its own reference.
    FeedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling, so a repeated call is rejected even if a later step here
    // throws.
    this.target = null;

    // Nulls the target fields set in the constructor, so the activity holds no view references
    // from this binding. Activity code that reads these fields after unbind will see null.
    target.detailLayout = null;
    target.textView = null;
    target.mTagGroup = null;
    target.originalFeed = null;
    target.authorImageView = null;
    target.authorNameView = null;
    target.folderNameView = null;
    target.followBtn = null;
    target.likeView = null;
    target.pvView = null;
    target.likeLayout = null;
    target.waitLike = null;
    target.outerCommentLayout = null;
    target.noCommentSofa = null;
    target.commentLayout = null;
    target.moreCommentView = null;
    target.saySomething = null;
    target.feedRecommendP = null;
    target.shareBtn = null;
    target.likeImageView = null;
    target.pinBtn = null;
    target.topLayout = null;
    target.feed_detail_edit_second = null;
    target.feed_detail_edit = null;
    target.recommendLayout = null;
    target.recommendRecyclerView = null;
    target.buyerShowLayout = null;
    target.buyerShowRecyclerView = null;
    target.scrollViewContainer = null;
    target.observableScrollView = null;
    target.secondScrollView = null;
    target.advProductLayout = null;
    target.advProductImg = null;
    target.advProductTitle = null;
    target.advProductDesc = null;
    target.advProductBuy = null;
    target.bottomLayout = null;
    target.bottomProductLayout = null;
    target.productCover = null;
    target.txtProductPurchase = null;
    target.productName = null;
    target.normalBottom = null;
    target.simpleBottom = null;
    target.normalPointText = null;
    target.normalCashText = null;
    target.simpleText = null;
    target.scrollTip = null;
    target.secondScrollViewHeader = null;
    target.coverAllP = null;
    target.coverAllBtn = null;
    target.bottomAttachmentLayout = null;
    target.imgAttachment = null;
    target.txtTitleAttachment = null;
    target.txtClickAttachment = null;
    target.signAttachmentOld = null;
    target.rootFavoriteView = null;
    target.likeCustomView = null;
    target.commentCustomView = null;
    target.shareCustomView = null;
    target.layoutFavorite = null;
    target.txtbottomStar = null;
    target.layoutExpert = null;

    // Removing each listener drops the anonymous instance that captured target, so the views no
    // longer keep the activity reachable; the stored view is then nulled. All thirteen stored
    // views are non-null after a completed constructor, so these calls cannot hit null on the
    // first unbind.
    followView.setOnClickListener(null);
    followView = null;
    moreCommentClickView.setOnClickListener(null);
    moreCommentClickView = null;
    saySomethingView.setOnClickListener(null);
    saySomethingView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    likeImageClickView.setOnClickListener(null);
    likeImageClickView = null;
    pinView.setOnClickListener(null);
    pinView = null;
    editSecondView.setOnClickListener(null);
    editSecondView = null;
    editView.setOnClickListener(null);
    editView = null;
    likeCustomClickView.setOnClickListener(null);
    likeCustomClickView = null;
    commentCustomClickView.setOnClickListener(null);
    commentCustomClickView = null;
    shareCustomClickView.setOnClickListener(null);
    shareCustomClickView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    // backView is detached like the rest even though the activity has no field for it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
