/*
 * Turns a layout resource id and an inflated view into the generated binding object for that
 * layout. The static block fills layoutIdMap once when the class loads. Each getDataBinder
 * overload converts the resource id to a local index through that map, checks the root view's tag,
 * and then builds a binding. The single-view overload switches on the index to pick the binding
 * class, while the array overload has no cases. So the array overload returns null unless a known
 * layout's first view has no tag, in which case it throws. collectDependencies adds one further
 * mapper from the data binding library.
 */
package com.velbemex.client;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.velbemex.client.databinding.ActivityNeoUrlFeedDetailBindingImpl;
import com.velbemex.client.databinding.ChildCommentListBindingImpl;
import com.velbemex.client.databinding.ComponentRecyclerviewSwipeEmptyBindingImpl;
import com.velbemex.client.databinding.FragKgManagerBindingImpl;
import com.velbemex.client.databinding.FragKgManagerContentEditBindingImpl;
import com.velbemex.client.databinding.FragKgManagerMemberBindingImpl;
import com.velbemex.client.databinding.FragKgManagerMemberEditBindingImpl;
import com.velbemex.client.databinding.FragWealSignBindingImpl;
import com.velbemex.client.databinding.FragWealSignCumulateBindingImpl;
import com.velbemex.client.databinding.ItemKgManagerFootBindingImpl;
import com.velbemex.client.databinding.ItemKgManagerHeadBindingImpl;
import com.velbemex.client.databinding.ItemSingleRecordBindingImpl;
import com.velbemex.client.databinding.LayoutTitleStubBindingImpl;
import com.velbemex.client.databinding.TeacherCommentBindingImpl;
import com.velbemex.client.databinding.WealRootBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps layout resource ids to their binding classes. Each known layout gets a local index from 1
 * to 15, so the lookup can switch on constants instead of resource ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These local indexes only need to be positive, distinct, and equal to the case labels in
   * getDataBinder, because 0 is reserved for a layout missing from the map.
   */
  private static final int LAYOUT_ACTIVITYNEOURLFEEDDETAIL = 1;

  private static final int LAYOUT_COMPONENTPUBLICRECYCLERVIEWSWIPEEMPTYMVVM = 2;

  private static final int LAYOUT_FRAGKGMANAGER = 3;

  private static final int LAYOUT_FRAGKGMANAGERCONTENTEDIT = 4;

  private static final int LAYOUT_FRAGKGMANAGERMEMBER = 5;

  private static final int LAYOUT_FRAGKGMANAGERMEMBEREDIT = 6;

  private static final int LAYOUT_FRAGWEALSIGN = 7;

  private static final int LAYOUT_FRAGWEALSIGNCUMULATE = 8;

  private static final int LAYOUT_ITEMKGMANAGERFOOT = 9;

  private static final int LAYOUT_ITEMKGMANAGERHEAD = 10;

  private static final int LAYOUT_FRAGEVALUTECHILDLISTCOMMENT = 11;

  private static final int LAYOUT_FRAGEVALUTETEACHERCOMMENT = 12;

  private static final int LAYOUT_COMPONENTFRAGMENTBOTTOMVIEWMVVM = 13;

  private static final int LAYOUT_ITEMEVALUTECONTENTHEAD = 14;

  private static final int LAYOUT_ITEMEVALUTECONTENTFOOT = 15;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the local indexes start at 1. A
   * value of 0 means the layout is not one of these fifteen.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(15);

  static {
    // Each put pairs one R.layout id with its local index. Adding a layout needs three things: a
    // new constant, a put here, and a case in getDataBinder. An entry without a case falls through
    // to return null, and a case without an entry is never reached.
    layoutIdMap.put(R.layout.activity_neo_url_feed_detail, LAYOUT_ACTIVITYNEOURLFEEDDETAIL);
    layoutIdMap.put(R.layout.component_public_recyclerview_swipe_empty_mvvm, LAYOUT_COMPONENTPUBLICRECYCLERVIEWSWIPEEMPTYMVVM);
    layoutIdMap.put(R.layout.frag_kg_manager, LAYOUT_FRAGKGMANAGER);
    layoutIdMap.put(R.layout.frag_kg_manager_content_edit, LAYOUT_FRAGKGMANAGERCONTENTEDIT);
    layoutIdMap.put(R.layout.frag_kg_manager_member, LAYOUT_FRAGKGMANAGERMEMBER);
    layoutIdMap.put(R.layout.frag_kg_manager_member_edit, LAYOUT_FRAGKGMANAGERMEMBEREDIT);
    layoutIdMap.put(R.layout.frag_weal_sign, LAYOUT_FRAGWEALSIGN);
    layoutIdMap.put(R.layout.frag_weal_sign_cumulate, LAYOUT_FRAGWEALSIGNCUMULATE);
    layoutIdMap.put(R.layout.item_kg_manager_foot, LAYOUT_ITEMKGMANAGERFOOT);
    layoutIdMap.put(R.layout.item_kg_manager_head, LAYOUT_ITEMKGMANAGERHEAD);
    layoutIdMap.put(R.layout.frag_evalute_childlist_comment, LAYOUT_FRAGEVALUTECHILDLISTCOMMENT);
    layoutIdMap.put(R.layout.frag_evalute_teacher_comment, LAYOUT_FRAGEVALUTETEACHERCOMMENT);
    layoutIdMap.put(R.layout.component_fragment_bottomview_mvvm, LAYOUT_COMPONENTFRAGMENTBOTTOMVIEWMVVM);
    layoutIdMap.put(R.layout.item_evalute_content_head, LAYOUT_ITEMEVALUTECONTENTHEAD);
    layoutIdMap.put(R.layout.item_evalute_content_foot, LAYOUT_ITEMEVALUTECONTENTFOOT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
    // A layout that is not in the map gives 0, so the check below sends it straight to the final
    // return null without reading the view at all.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so any known layout whose root view lacks a tag fails
      // with a RuntimeException before its expected string is ever compared.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only the exact tag layout/<layout name>_0 for its layout. Any other
        // non-null tag throws IllegalArgumentException, naming the layout and the tag received.
        // For example, frag_kg_manager maps to 3, and a view tagged layout/frag_kg_manager_0
        // yields a FragKgManagerBindingImpl.
        case  LAYOUT_ACTIVITYNEOURLFEEDDETAIL: {
          if ("layout/activity_neo_url_feed_detail_0".equals(tag)) {
            return new ActivityNeoUrlFeedDetailBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for activity_neo_url_feed_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTPUBLICRECYCLERVIEWSWIPEEMPTYMVVM: {
          if ("layout/component_public_recyclerview_swipe_empty_mvvm_0".equals(tag)) {
            return new ComponentRecyclerviewSwipeEmptyBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for component_public_recyclerview_swipe_empty_mvvm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGKGMANAGER: {
          if ("layout/frag_kg_manager_0".equals(tag)) {
            return new FragKgManagerBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for frag_kg_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGKGMANAGERCONTENTEDIT: {
          if ("layout/frag_kg_manager_content_edit_0".equals(tag)) {
            return new FragKgManagerContentEditBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for frag_kg_manager_content_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGKGMANAGERMEMBER: {
          if ("layout/frag_kg_manager_member_0".equals(tag)) {
            return new FragKgManagerMemberBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for frag_kg_manager_member is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGKGMANAGERMEMBEREDIT: {
          if ("layout/frag_kg_manager_member_edit_0".equals(tag)) {
            return new FragKgManagerMemberEditBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for frag_kg_manager_member_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGWEALSIGN: {
          if ("layout/frag_weal_sign_0".equals(tag)) {
            return new FragWealSignBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for frag_weal_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGWEALSIGNCUMULATE: {
          if ("layout/frag_weal_sign_cumulate_0".equals(tag)) {
            return new FragWealSignCumulateBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for frag_weal_sign_cumulate is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKGMANAGERFOOT: {
          if ("layout/item_kg_manager_foot_0".equals(tag)) {
            return new ItemKgManagerFootBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_kg_manager_foot is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKGMANAGERHEAD: {
          if ("layout/item_kg_manager_head_0".equals(tag)) {
            return new ItemKgManagerHeadBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_kg_manager_head is invalid. Received: " + tag);
        }
        // The case alone fixes which binding class is built for each layout, whatever the class is
        // called. For example, frag_evalute_childlist_comment gives ChildCommentListBindingImpl,
        // and item_evalute_content_foot gives WealRootBindingImpl.
        case  LAYOUT_FRAGEVALUTECHILDLISTCOMMENT: {
          if ("layout/frag_evalute_childlist_comment_0".equals(tag)) {
            return new ChildCommentListBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for frag_evalute_childlist_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGEVALUTETEACHERCOMMENT: {
          if ("layout/frag_evalute_teacher_comment_0".equals(tag)) {
            return new TeacherCommentBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for frag_evalute_teacher_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTFRAGMENTBOTTOMVIEWMVVM: {
          if ("layout/component_fragment_bottomview_mvvm_0".equals(tag)) {
            return new LayoutTitleStubBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for component_fragment_bottomview_mvvm is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEVALUTECONTENTHEAD: {
          if ("layout/item_evalute_content_head_0".equals(tag)) {
            return new ItemSingleRecordBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_evalute_content_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEVALUTECONTENTFOOT: {
          if ("layout/item_evalute_content_foot_0".equals(tag)) {
            return new WealRootBindingImpl(mapper, view);
          }
          throw new IllegalArgumentException("The tag for item_evalute_content_foot is invalid. Received: " + tag);
        }
      }
    }
    // Only layout ids absent from layoutIdMap get here, because every one of the fifteen cases
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, which also keeps the views[0] access
    // below from failing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The switch after it has no cases, so even a known
      // layout with a tagged first view ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list on each call, holding the single base-adapters mapper from the data
    // binding library; the capacity of 1 matches that one entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
