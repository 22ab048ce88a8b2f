/*
 * Binds the content_scrolling layout to typed, nullable references for each ID-bearing view.
 * inflate builds the tree and passes its root to bind, which makes one lookup per field and hands
 * every result to the private constructor. Unlike the activity binding, no view is required, so a
 * layout that omits some views still binds, and callers must null-check each field before use. The
 * root is kept as a plain View, so any root type is accepted, and the instance holds view
 * references and no other state.
 */
package com.example.upbtdata.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.upbtdata.R;

/**
 * Instances capture the lookups made once in bind; views added to or removed from the tree
 * afterwards are not reflected in these fields.
 */
public final class ContentScrollingBinding implements ViewBinding {
   /**
    * The only field that is never null; it is the View handed to bind, returned unchanged by
    * getRoot.
    */
   @NonNull
   private final View rootView;
   /**
    * Fields appear in ASCII order of their IDs, uppercase before lowercase, and the constructor
    * parameters and the argument list in bind follow the same order; keep all three aligned when
    * adding a view, since bind passes arguments by position.
    */
   @Nullable
   public final EditText Add1;
   @Nullable
   public final EditText Add2;
   @Nullable
   public final EditText Add3;
   @Nullable
   public final EditText Add4;
   @Nullable
   public final EditText Alarm1;
   @Nullable
   public final EditText Alarm2;
   @Nullable
   public final EditText Alarm3;
   @Nullable
   public final EditText Alarm4;
   /**
    * Add, Alarm and Bal each give four EditText fields numbered 1 to 4, and a layout may supply
    * any subset of these twelve.
    */
   @Nullable
   public final EditText Bal1;
   @Nullable
   public final EditText Bal2;
   @Nullable
   public final EditText Bal3;
   @Nullable
   public final EditText Bal4;
   @Nullable
   public final EditText Bottom;
   /**
    * Bottom, CoinName, Minutes and Mseconds are single EditTexts with no numbered siblings.
    */
   @Nullable
   public final EditText CoinName;
   @Nullable
   public final EditText Minutes;
   @Nullable
   public final EditText Mseconds;
   /**
    * Pric1 to Pric4 and Price1 to Price4 are eight separate IDs backing eight separate fields;
    * text set on one family does not show in the other.
    */
   @Nullable
   public final TextView Pric1;
   @Nullable
   public final TextView Pric2;
   @Nullable
   public final TextView Pric3;
   @Nullable
   public final TextView Pric4;
   @Nullable
   public final TextView Price1;
   @Nullable
   public final TextView Price2;
   @Nullable
   public final TextView Price3;
   @Nullable
   public final TextView Price4;
   /**
    * RelLayout1 and RelativeLayout1 are distinct IDs, so either can be present or absent
    * independently.
    */
   @Nullable
   public final RelativeLayout RelLayout1;
   @Nullable
   public final RelativeLayout RelativeLayout1;
   /**
    * Remain and Trade each give four TextView fields numbered 1 to 4.
    */
   @Nullable
   public final TextView Remain1;
   @Nullable
   public final TextView Remain2;
   @Nullable
   public final TextView Remain3;
   @Nullable
   public final TextView Remain4;
   /**
    * Twelve Tick IDs follow, with a first digit of 1 to 3 and a second of 1 to 4; each is looked
    * up on its own.
    */
   @Nullable
   public final TextView Tick11;
   @Nullable
   public final TextView Tick12;
   @Nullable
   public final TextView Tick13;
   @Nullable
   public final TextView Tick14;
   @Nullable
   public final TextView Tick21;
   @Nullable
   public final TextView Tick22;
   @Nullable
   public final TextView Tick23;
   @Nullable
   public final TextView Tick24;
   @Nullable
   public final TextView Tick31;
   @Nullable
   public final TextView Tick32;
   @Nullable
   public final TextView Tick33;
   @Nullable
   public final TextView Tick34;
   @Nullable
   public final TextView Trade1;
   @Nullable
   public final TextView Trade2;
   @Nullable
   public final TextView Trade3;
   @Nullable
   public final TextView Trade4;
   /**
    * acount and count are separate IDs bound to separate TextViews.
    */
   @Nullable
   public final TextView acount;
   /**
    * btm is an EditText under its own ID, independent of the Bottom field.
    */
   @Nullable
   public final EditText btm;
   /**
    * The eight btn fields are typed Button, so each ID must name a Button or a subclass; no click
    * listeners are attached here.
    */
   @Nullable
   public final Button btnAlarm;
   @Nullable
   public final Button btnAuto;
   @Nullable
   public final Button btnDown;
   @Nullable
   public final Button btnHoga;
   @Nullable
   public final Button btnSale;
   @Nullable
   public final Button btnShow;
   @Nullable
   public final Button btnTick;
   @Nullable
   public final Button btnUp;
   @Nullable
   public final TextView count;
   /**
    * Three LinearLayout families with similar names follow: lineLayout1 to 4, lineaLayout1 to 5
    * and linearLayout1 to 4, thirteen IDs in all, each matched exactly by its spelling.
    */
   @Nullable
   public final LinearLayout lineLayout1;
   @Nullable
   public final LinearLayout lineLayout2;
   @Nullable
   public final LinearLayout lineLayout3;
   @Nullable
   public final LinearLayout lineLayout4;
   @Nullable
   public final LinearLayout lineaLayout1;
   @Nullable
   public final LinearLayout lineaLayout2;
   @Nullable
   public final LinearLayout lineaLayout3;
   @Nullable
   public final LinearLayout lineaLayout4;
   @Nullable
   public final LinearLayout lineaLayout5;
   @Nullable
   public final LinearLayout linearLayout1;
   @Nullable
   public final LinearLayout linearLayout2;
   @Nullable
   public final LinearLayout linearLayout3;
   @Nullable
   public final LinearLayout linearLayout4;
   /**
    * max, mode1, mode2 and msg are EditTexts; this class does no parsing or checking of the text
    * they hold.
    */
   @Nullable
   public final EditText max;
   @Nullable
   public final EditText mode1;
   @Nullable
   public final EditText mode2;
   @Nullable
   public final EditText msg;
   /**
    * msgLayout is a LinearLayout with its own ID, separate from the msg EditText.
    */
   @Nullable
   public final LinearLayout msgLayout;

   /**
    * Private, so bind is the only way to build an instance; each argument is stored as given,
    * nulls included, with no checks.
    */
   private ContentScrollingBinding(@NonNull View rootView, @Nullable EditText Add1, @Nullable EditText Add2, @Nullable EditText Add3, @Nullable EditText Add4, @Nullable EditText Alarm1, @Nullable EditText Alarm2, @Nullable EditText Alarm3, @Nullable EditText Alarm4, @Nullable EditText Bal1, @Nullable EditText Bal2, @Nullable EditText Bal3, @Nullable EditText Bal4, @Nullable EditText Bottom, @Nullable EditText CoinName, @Nullable EditText Minutes, @Nullable EditText Mseconds, @Nullable TextView Pric1, @Nullable TextView Pric2, @Nullable TextView Pric3, @Nullable TextView Pric4, @Nullable TextView Price1, @Nullable TextView Price2, @Nullable TextView Price3, @Nullable TextView Price4, @Nullable RelativeLayout RelLayout1, @Nullable RelativeLayout RelativeLayout1, @Nullable TextView Remain1, @Nullable TextView Remain2, @Nullable TextView Remain3, @Nullable TextView Remain4, @Nullable TextView Tick11, @Nullable TextView Tick12, @Nullable TextView Tick13, @Nullable TextView Tick14, @Nullable TextView Tick21, @Nullable TextView Tick22, @Nullable TextView Tick23, @Nullable TextView Tick24, @Nullable TextView Tick31, @Nullable TextView Tick32, @Nullable TextView Tick33, @Nullable TextView Tick34, @Nullable TextView Trade1, @Nullable TextView Trade2, @Nullable TextView Trade3, @Nullable TextView Trade4, @Nullable TextView acount, @Nullable EditText btm, @Nullable Button btnAlarm, @Nullable Button btnAuto, @Nullable Button btnDown, @Nullable Button btnHoga, @Nullable Button btnSale, @Nullable Button btnShow, @Nullable Button btnTick, @Nullable Button btnUp, @Nullable TextView count, @Nullable LinearLayout lineLayout1, @Nullable LinearLayout lineLayout2, @Nullable LinearLayout lineLayout3, @Nullable LinearLayout lineLayout4, @Nullable LinearLayout lineaLayout1, @Nullable LinearLayout lineaLayout2, @Nullable LinearLayout lineaLayout3, @Nullable LinearLayout lineaLayout4, @Nullable LinearLayout lineaLayout5, @Nullable LinearLayout linearLayout1, @Nullable LinearLayout linearLayout2, @Nullable LinearLayout linearLayout3, @Nullable LinearLayout linearLayout4, @Nullable EditText max, @Nullable EditText mode1, @Nullable EditText mode2, @Nullable EditText msg, @Nullable LinearLayout msgLayout) {
      this.rootView = rootView;
      this.Add1 = Add1;
      this.Add2 = Add2;
      this.Add3 = Add3;
      this.Add4 = Add4;
      this.Alarm1 = Alarm1;
      this.Alarm2 = Alarm2;
      this.Alarm3 = Alarm3;
      this.Alarm4 = Alarm4;
      this.Bal1 = Bal1;
      this.Bal2 = Bal2;
      this.Bal3 = Bal3;
      this.Bal4 = Bal4;
      this.Bottom = Bottom;
      this.CoinName = CoinName;
      this.Minutes = Minutes;
      this.Mseconds = Mseconds;
      this.Pric1 = Pric1;
      this.Pric2 = Pric2;
      this.Pric3 = Pric3;
      this.Pric4 = Pric4;
      this.Price1 = Price1;
      this.Price2 = Price2;
      this.Price3 = Price3;
      this.Price4 = Price4;
      this.RelLayout1 = RelLayout1;
      this.RelativeLayout1 = RelativeLayout1;
      this.Remain1 = Remain1;
      this.Remain2 = Remain2;
      this.Remain3 = Remain3;
      this.Remain4 = Remain4;
      this.Tick11 = Tick11;
      this.Tick12 = Tick12;
      this.Tick13 = Tick13;
      this.Tick14 = Tick14;
      this.Tick21 = Tick21;
      this.Tick22 = Tick22;
      this.Tick23 = Tick23;
      this.Tick24 = Tick24;
      this.Tick31 = Tick31;
      this.Tick32 = Tick32;
      this.Tick33 = Tick33;
      this.Tick34 = Tick34;
      this.Trade1 = Trade1;
      this.Trade2 = Trade2;
      this.Trade3 = Trade3;
      this.Trade4 = Trade4;
      this.acount = acount;
      this.btm = btm;
      this.btnAlarm = btnAlarm;
      this.btnAuto = btnAuto;
      this.btnDown = btnDown;
      this.btnHoga = btnHoga;
      this.btnSale = btnSale;
      this.btnShow = btnShow;
      this.btnTick = btnTick;
      this.btnUp = btnUp;
      this.count = count;
      this.lineLayout1 = lineLayout1;
      this.lineLayout2 = lineLayout2;
      this.lineLayout3 = lineLayout3;
      this.lineLayout4 = lineLayout4;
      this.lineaLayout1 = lineaLayout1;
      this.lineaLayout2 = lineaLayout2;
      this.lineaLayout3 = lineaLayout3;
      this.lineaLayout4 = lineaLayout4;
      this.lineaLayout5 = lineaLayout5;
      this.linearLayout1 = linearLayout1;
      this.linearLayout2 = linearLayout2;
      this.linearLayout3 = linearLayout3;
      this.linearLayout4 = linearLayout4;
      this.max = max;
      this.mode1 = mode1;
      this.mode2 = mode2;
      this.msg = msg;
      this.msgLayout = msgLayout;
   }

   /**
    * Returns the exact root passed to bind, typed as View because the layout's root type is not
    * fixed by this class.
    */
   @NonNull
   public View getRoot() {
      return this.rootView;
   }

   @NonNull
   public static ContentScrollingBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * With attachToParent false, parent may be null; when it is true, parent must be non-null
    * because addView is called on it directly.
    */
   @NonNull
   public static ContentScrollingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing parent with attachToRoot false lets the inflater build layout params from parent
      // without adding the view, so root is attached at most once, by the addView below.
      View root = inflater.inflate(R.layout.content_scrolling, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      // The binding's root is the freshly inflated view, so when attachToParent is false the
      // caller decides where getRoot's view goes.
      return bind(root);
   }

   // Every view is optional here; missing ones are passed on as null.
   @NonNull
   public static ContentScrollingBinding bind(@NonNull View rootView) {
      // Each lookup assumes the view under that ID has the declared type or a subclass. An EditText
      // found under Pric1 fits a TextView, but a TextView found under Add1 throws
      // ClassCastException, so a type change in the layout must be mirrored here. Lookups search
      // only below rootView, so a root that is not a ViewGroup yields null for every field.
      EditText Add1 = ViewBindings.findChildViewById(rootView, R.id.Add1);
      // Lookups are independent of each other and of their order: a null for one ID does not skip
      // the rest, so a partial layout yields a partly filled binding.
      EditText Add2 = ViewBindings.findChildViewById(rootView, R.id.Add2);
      EditText Add3 = ViewBindings.findChildViewById(rootView, R.id.Add3);
      EditText Add4 = ViewBindings.findChildViewById(rootView, R.id.Add4);
      EditText Alarm1 = ViewBindings.findChildViewById(rootView, R.id.Alarm1);
      EditText Alarm2 = ViewBindings.findChildViewById(rootView, R.id.Alarm2);
      EditText Alarm3 = ViewBindings.findChildViewById(rootView, R.id.Alarm3);
      EditText Alarm4 = ViewBindings.findChildViewById(rootView, R.id.Alarm4);
      // If the layout repeats an ID, the search returns the first view found with it, so only one
      // of the duplicates is bound.
      EditText Bal1 = ViewBindings.findChildViewById(rootView, R.id.Bal1);
      EditText Bal2 = ViewBindings.findChildViewById(rootView, R.id.Bal2);
      EditText Bal3 = ViewBindings.findChildViewById(rootView, R.id.Bal3);
      EditText Bal4 = ViewBindings.findChildViewById(rootView, R.id.Bal4);
      EditText Bottom = ViewBindings.findChildViewById(rootView, R.id.Bottom);
      EditText CoinName = ViewBindings.findChildViewById(rootView, R.id.CoinName);
      EditText Minutes = ViewBindings.findChildViewById(rootView, R.id.Minutes);
      EditText Mseconds = ViewBindings.findChildViewById(rootView, R.id.Mseconds);
      TextView Pric1 = ViewBindings.findChildViewById(rootView, R.id.Pric1);
      TextView Pric2 = ViewBindings.findChildViewById(rootView, R.id.Pric2);
      TextView Pric3 = ViewBindings.findChildViewById(rootView, R.id.Pric3);
      TextView Pric4 = ViewBindings.findChildViewById(rootView, R.id.Pric4);
      TextView Price1 = ViewBindings.findChildViewById(rootView, R.id.Price1);
      TextView Price2 = ViewBindings.findChildViewById(rootView, R.id.Price2);
      TextView Price3 = ViewBindings.findChildViewById(rootView, R.id.Price3);
      TextView Price4 = ViewBindings.findChildViewById(rootView, R.id.Price4);
      RelativeLayout RelLayout1 = ViewBindings.findChildViewById(rootView, R.id.RelLayout1);
      RelativeLayout RelativeLayout1 = ViewBindings.findChildViewById(rootView, R.id.RelativeLayout1);
      TextView Remain1 = ViewBindings.findChildViewById(rootView, R.id.Remain1);
      TextView Remain2 = ViewBindings.findChildViewById(rootView, R.id.Remain2);
      TextView Remain3 = ViewBindings.findChildViewById(rootView, R.id.Remain3);
      TextView Remain4 = ViewBindings.findChildViewById(rootView, R.id.Remain4);
      TextView Tick11 = ViewBindings.findChildViewById(rootView, R.id.Tick11);
      TextView Tick12 = ViewBindings.findChildViewById(rootView, R.id.Tick12);
      TextView Tick13 = ViewBindings.findChildViewById(rootView, R.id.Tick13);
      TextView Tick14 = ViewBindings.findChildViewById(rootView, R.id.Tick14);
      TextView Tick21 = ViewBindings.findChildViewById(rootView, R.id.Tick21);
      TextView Tick22 = ViewBindings.findChildViewById(rootView, R.id.Tick22);
      TextView Tick23 = ViewBindings.findChildViewById(rootView, R.id.Tick23);
      TextView Tick24 = ViewBindings.findChildViewById(rootView, R.id.Tick24);
      TextView Tick31 = ViewBindings.findChildViewById(rootView, R.id.Tick31);
      TextView Tick32 = ViewBindings.findChildViewById(rootView, R.id.Tick32);
      TextView Tick33 = ViewBindings.findChildViewById(rootView, R.id.Tick33);
      TextView Tick34 = ViewBindings.findChildViewById(rootView, R.id.Tick34);
      TextView Trade1 = ViewBindings.findChildViewById(rootView, R.id.Trade1);
      TextView Trade2 = ViewBindings.findChildViewById(rootView, R.id.Trade2);
      TextView Trade3 = ViewBindings.findChildViewById(rootView, R.id.Trade3);
      TextView Trade4 = ViewBindings.findChildViewById(rootView, R.id.Trade4);
      TextView acount = ViewBindings.findChildViewById(rootView, R.id.acount);
      EditText btm = ViewBindings.findChildViewById(rootView, R.id.btm);
      Button btnAlarm = ViewBindings.findChildViewById(rootView, R.id.btnAlarm);
      Button btnAuto = ViewBindings.findChildViewById(rootView, R.id.btnAuto);
      Button btnDown = ViewBindings.findChildViewById(rootView, R.id.btnDown);
      Button btnHoga = ViewBindings.findChildViewById(rootView, R.id.btnHoga);
      Button btnSale = ViewBindings.findChildViewById(rootView, R.id.btnSale);
      Button btnShow = ViewBindings.findChildViewById(rootView, R.id.btnShow);
      Button btnTick = ViewBindings.findChildViewById(rootView, R.id.btnTick);
      Button btnUp = ViewBindings.findChildViewById(rootView, R.id.btnUp);
      TextView count = ViewBindings.findChildViewById(rootView, R.id.count);
      LinearLayout lineLayout1 = ViewBindings.findChildViewById(rootView, R.id.lineLayout1);
      LinearLayout lineLayout2 = ViewBindings.findChildViewById(rootView, R.id.lineLayout2);
      LinearLayout lineLayout3 = ViewBindings.findChildViewById(rootView, R.id.lineLayout3);
      LinearLayout lineLayout4 = ViewBindings.findChildViewById(rootView, R.id.lineLayout4);
      LinearLayout lineaLayout1 = ViewBindings.findChildViewById(rootView, R.id.lineaLayout1);
      LinearLayout lineaLayout2 = ViewBindings.findChildViewById(rootView, R.id.lineaLayout2);
      LinearLayout lineaLayout3 = ViewBindings.findChildViewById(rootView, R.id.lineaLayout3);
      LinearLayout lineaLayout4 = ViewBindings.findChildViewById(rootView, R.id.lineaLayout4);
      // lineaLayout5 has no counterpart in the lineLayout or linearLayout families, which stop at
      // 4.
      LinearLayout lineaLayout5 = ViewBindings.findChildViewById(rootView, R.id.lineaLayout5);
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, R.id.linearLayout1);
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, R.id.linearLayout2);
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, R.id.linearLayout3);
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, R.id.linearLayout4);
      EditText max = ViewBindings.findChildViewById(rootView, R.id.max);
      EditText mode1 = ViewBindings.findChildViewById(rootView, R.id.mode1);
      EditText mode2 = ViewBindings.findChildViewById(rootView, R.id.mode2);
      EditText msg = ViewBindings.findChildViewById(rootView, R.id.msg);
      // The last lookup; after it each local holds either a view of its declared type or null.
      LinearLayout msgLayout = ViewBindings.findChildViewById(rootView, R.id.msgLayout);
      // Arguments are positional and many share a type, so swapping two EditTexts or two TextViews
      // here still compiles but binds each field to the other's view.
      return new ContentScrollingBinding(rootView, Add1, Add2, Add3, Add4, Alarm1, Alarm2, Alarm3, Alarm4, Bal1, Bal2, Bal3, Bal4, Bottom, CoinName, Minutes, Mseconds, Pric1, Pric2, Pric3, Pric4, Price1, Price2, Price3, Price4, RelLayout1, RelativeLayout1, Remain1, Remain2, Remain3, Remain4, Tick11, Tick12, Tick13, Tick14, Tick21, Tick22, Tick23, Tick24, Tick31, Tick32, Tick33, Tick34, Trade1, Trade2, Trade3, Trade4, acount, btm, btnAlarm, btnAuto, btnDown, btnHoga, btnSale, btnShow, btnTick, btnUp, count, lineLayout1, lineLayout2, lineLayout3, lineLayout4, lineaLayout1, lineaLayout2, lineaLayout3, lineaLayout4, lineaLayout5, linearLayout1, linearLayout2, linearLayout3, linearLayout4, max, mode1, mode2, msg, msgLayout);
   }
}
