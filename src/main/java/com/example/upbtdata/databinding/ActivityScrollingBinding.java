/*
 * Binds the activity_scrolling layout to typed references. inflate builds the view tree and hands
 * its root to bind. bind then looks up the app bar, floating action button, toolbar and collapsing
 * toolbar layout by ID. All four are required, so bind either returns a complete binding or
 * throws.
 */
package com.example.upbtdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.upbtdata.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityScrollingBinding implements ViewBinding {
   @NonNull
   private final CoordinatorLayout rootView;
   @NonNull
   public final AppBarLayout appBar;
   @NonNull
   public final FloatingActionButton fab;
   @NonNull
   public final Toolbar toolbar;
   @NonNull
   public final CollapsingToolbarLayout toolbarLayout;

   private ActivityScrollingBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull FloatingActionButton fab, @NonNull Toolbar toolbar, @NonNull CollapsingToolbarLayout toolbarLayout) {
      this.rootView = rootView;
      this.appBar = appBar;
      this.fab = fab;
      this.toolbar = toolbar;
      this.toolbarLayout = toolbarLayout;
   }

   @NonNull
   public CoordinatorLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ActivityScrollingBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ActivityScrollingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with attachToRoot false lets the inflater build layout params from parent
      // without attaching, so the addView below is the only attachment; parent must be non-null
      // when attachToParent is true, or addView dereferences null.
      View root = inflater.inflate(R.layout.activity_scrolling, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @NonNull
   public static ActivityScrollingBinding bind(@NonNull View rootView) {
      // id always holds the ID being looked up, so a failed check falls through the nested ifs
      // with id naming the first missing view; e.g. with app_bar present and fab absent, id stays
      // R.id.fab and the message names fab.
      int id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar != null) {
         id = R.id.fab;
         FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
         if (fab != null) {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
               id = R.id.toolbar_layout;
               CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
               if (toolbarLayout != null) {
                  // The cast requires the layout root to be a CoordinatorLayout; any other root
                  // throws ClassCastException rather than the missing-view error.
                  return new ActivityScrollingBinding((CoordinatorLayout)rootView, appBar, fab, toolbar, toolbarLayout);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
