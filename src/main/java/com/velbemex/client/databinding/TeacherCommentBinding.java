/*
 * Declares the typed view fields and the fragment and view-model variables of the
 * frag_evalute_teacher_comment binding. TeacherCommentBindingImpl supplies the views to the
 * constructor and implements the two setters. The getters return whatever was last stored in
 * mFragment and mViewModel. Both inflate overloads go through ViewDataBinding.inflateInternal with
 * this layout.
 */
package com.velbemex.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velbemex.client.R;

/**
 * Typed views of frag_evalute_teacher_comment (class TeacherCommentBinding), the teacher's comment form: the text,
 * the pictures, the tagged children, and the public and evaluation switches.
 */
public abstract class TeacherCommentBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View albumButton;

  @NonNull
  public final android.view.View childButton;

  @NonNull
  public final android.view.View evaluationLayout;

  @NonNull
  public final android.view.View inputButton;

  @NonNull
  public final android.widget.EditText inputEdit;

  @NonNull
  public final com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView mediaView;

  @NonNull
  public final kt.widget.KtCustomNormalItemView publicToggle;

  @NonNull
  public final android.view.ViewGroup tagContainer;

  protected kt.beldario.fragment.evaluate.TeacherCommentFragment mFragment;

  protected kt.beldario.fragment.evaluate.TeacherCommentViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass watches, and
   * TeacherCommentBindingImpl passes 0. The views are stored in parameter order, which the
   * subclass's casts must follow.
   */
  protected TeacherCommentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View albumButton, android.view.View childButton, android.view.View evaluationLayout, android.view.View inputButton, android.widget.EditText inputEdit, com.evtaza.jdkit_library.jdwidget.pictureselect.SelectMediaView mediaView, kt.widget.KtCustomNormalItemView publicToggle, android.view.ViewGroup tagContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumButton = albumButton;
    this.childButton = childButton;
    this.evaluationLayout = evaluationLayout;
    this.inputButton = inputButton;
    this.inputEdit = inputEdit;
    this.mediaView = mediaView;
    this.publicToggle = publicToggle;
    this.tagContainer = tagContainer;
  }

  public abstract void setFragment(@Nullable kt.beldario.fragment.evaluate.TeacherCommentFragment fragment);

  @Nullable
  public kt.beldario.fragment.evaluate.TeacherCommentFragment getFragment() {
    return mFragment;
  }

  public abstract void setViewModel(@Nullable kt.beldario.fragment.evaluate.TeacherCommentViewModel viewModel);

  @Nullable
  public kt.beldario.fragment.evaluate.TeacherCommentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TeacherCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TeacherCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.frag_evalute_teacher_comment and returns its binding; root and
    // attachToRoot are passed on with their usual LayoutInflater meaning.
    return ViewDataBinding.<TeacherCommentBinding>inflateInternal(inflater, R.layout.frag_evalute_teacher_comment, root, attachToRoot, component);
  }
}
