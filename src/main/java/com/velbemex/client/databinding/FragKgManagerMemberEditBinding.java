/*
 * Declares the view handles of the member edit layout, which are barriers, divider lines, two
 * images, several text views, an edit box and a button area, along with the bindable
 * KgMemberEditVm. It inflates frag_kg_manager_member_edit through the data binding runtime. The
 * subclass fills these handles in its constructor, stores the view model in setViewModel and
 * drives the views from it, and getViewModel returns that stored value.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.R;

import kt.beldario.fragment.memberapprove.KtMemberKgMemberManagerEditFragment;
import kt.beldario.fragment.memberapprove.vm.KgMemberEditVm;
import kt.widget.KtCustomTitleView;

public abstract class FragKgManagerMemberEditBinding extends ViewDataBinding {
  @NonNull
  public final Barrier firstBarrier;

  @NonNull
  public final Barrier secondBarrier;

  @NonNull
  public final Barrier thirdBarrier;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  /**
   * The binding pass sets its visibility from the view model's footer flag.
   */
  @NonNull
  public final View layoutButton;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final KtCustomTitleView titleView;

  /**
   * firstText shows the real name. secondText, thirdText and fourthText are click targets;
   * secondText's visibility and fourthText's text are also bound.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView realNameTitle;

  /**
   * Null until setViewModel runs, so the click handler checks for null before every call into it.
   */
  @Bindable
  protected KgMemberEditVm viewModel;

  protected FragKgManagerMemberEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier firstBarrier, Barrier secondBarrier, Barrier thirdBarrier,
      EditText editText, ImageView leftImage, ImageView rightImage, View layoutButton, View line1,
      View line2, View line3, KtCustomTitleView titleView, TextView firstText, TextView secondText,
      TextView thirdText, TextView fourthText, TextView realNameTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstBarrier = firstBarrier;
    this.secondBarrier = secondBarrier;
    this.thirdBarrier = thirdBarrier;
    this.editText = editText;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.layoutButton = layoutButton;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.titleView = titleView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.realNameTitle = realNameTitle;
  }

  public abstract void setFragment(@Nullable KtMemberKgMemberManagerEditFragment fragment);

  public abstract void setViewModel(@Nullable KgMemberEditVm viewModel);

  @Nullable
  public KgMemberEditVm getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragKgManagerMemberEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app's default binding component, which is null when none has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragKgManagerMemberEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates frag_kg_manager_member_edit and returns its binding, with attachToRoot behaving as
    // it does for LayoutInflater.
    return ViewDataBinding.<FragKgManagerMemberEditBinding>inflateInternal(inflater, R.layout.frag_kg_manager_member_edit, root, attachToRoot, component);
  }
}
