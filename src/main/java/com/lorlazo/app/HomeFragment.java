/*
 * Drives the home screen. On the first setup it binds the layout's views, sends every tile,
 * sponsor, share and footer tap to the activity's shared helper listener, and tints the date band.
 * Every setup then refreshes the Gregorian date, the Hebrew date and the weekly parsha, and fills
 * seven tiles from activity.drawerItems. It also hands SponsorTextUpdater to the activity, which
 * fills the sponsor line and the third tile's overlay from app data.
 */
package com.lorlazo.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrirex.app.SetupState;
import com.zenrirex.jewishutil.HebrewDate;
import com.zenrirex.jewishutil.Parsha;
import com.zenrirex.util.DateFormats;
import com.zenrirex.widget.AutoShrinkTextView;
import com.lorlazo.app731.R;

public class HomeFragment extends BaseFragment {

    private ImageView logoView;
    private LinearLayout datesLayout;
    private AutoShrinkTextView englishDateView;
    private AutoShrinkTextView hebrewEnglishDateView;
    private AutoShrinkTextView hebrewDateView;
    private AutoShrinkTextView parshaView;
    private AutoShrinkTextView parshaHebrewView;

    /**
     * Package-private, like item3Overlay, because SponsorTextUpdater writes to both from outside
     * this class.
     */
    TextView sponsorView;

    private LinearLayout item1Layout;
    private ImageView item1Icon;
    private TextView item1Text;

    private LinearLayout item2Layout;
    private ImageView item2Icon;
    private TextView item2Text;

    private LinearLayout item3Layout;
    private ImageView item3Icon;
    TextView item3Overlay;
    private TextView item3Text;

    private LinearLayout item4Layout;
    private ImageView item4Icon;
    private TextView item4Text;

    private LinearLayout item5Layout;
    private ImageView item5Icon;
    private TextView item5Text;

    private LinearLayout item6Layout;
    private ImageView item6Icon;
    private TextView item6Text;

    private LinearLayout item7Layout;
    private ImageView item7Icon;
    private TextView item7Text;

    private TextView shareText;

    private ImageView poweredByIcon;
    private TextView otherAppsText;


    /**
     * Each cast must match the widget type in fragment_main, or setup throws ClassCastException.
     * The fields stay null until this method runs.
     */
    private void bindViews() {

        logoView = (ImageView) findView(R.id.ivLogo);

        datesLayout = (LinearLayout) findView(R.id.layoutDatesBg);
        englishDateView = (AutoShrinkTextView) findView(R.id.tvEnglishDate);
        hebrewEnglishDateView = (AutoShrinkTextView) findView(R.id.tvHebrewDateEng);
        hebrewDateView = (AutoShrinkTextView) findView(R.id.tvHebrewDateHeb);
        parshaView = (AutoShrinkTextView) findView(R.id.tvParsha);
        parshaHebrewView = (AutoShrinkTextView) findView(R.id.tvParshaHeb);

        sponsorView = (TextView) findView(R.id.tvSponsor);

        item1Layout = (LinearLayout) findView(R.id.layoutItem1);
        item1Icon = (ImageView) findView(R.id.ivItem1);
        item1Text = (TextView) findView(R.id.tvItem1);

        item2Layout = (LinearLayout) findView(R.id.layoutItem2);
        item2Icon = (ImageView) findView(R.id.ivItem2);
        item2Text = (TextView) findView(R.id.tvItem2);

        item3Layout = (LinearLayout) findView(R.id.layoutItem3);
        item3Icon = (ImageView) findView(R.id.ivItem3);
        item3Overlay = (TextView) findView(R.id.tvItem3Overlay);
        item3Text = (TextView) findView(R.id.tvItem3);

        item4Layout = (LinearLayout) findView(R.id.layoutItem4);
        item4Icon = (ImageView) findView(R.id.ivItem4);
        item4Text = (TextView) findView(R.id.tvItem4);

        item5Layout = (LinearLayout) findView(R.id.layoutItem5);
        item5Icon = (ImageView) findView(R.id.ivItem5);
        item5Text = (TextView) findView(R.id.tvItem5);

        item6Layout = (LinearLayout) findView(R.id.layoutItem6);
        item6Icon = (ImageView) findView(R.id.ivItem6);
        item6Text = (TextView) findView(R.id.tvItem6);

        item7Layout = (LinearLayout) findView(R.id.layoutItem7);
        item7Icon = (ImageView) findView(R.id.ivItem7);
        item7Text = (TextView) findView(R.id.tvItem7);

        shareText = (TextView) findView(R.id.tvShareAlt);

        poweredByIcon = (ImageView) findView(R.id.ivPoweredByLorlaZo);
        otherAppsText = (TextView) findView(R.id.tvOtherJewishApps);

    }

    @Override
    public String getTitle(Context context) {
        return "Example Synagogue";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    protected void setupView(Bundle savedInstanceState, SetupState initState) {
        super.setupView(savedInstanceState, initState);

        // Binding and listener wiring happen only on the first setup of this view. Later setups
        // reuse the same view objects and only refresh their content through bindDates.
        if (!initState.alreadySetUp) {
            bindViews();

            // One listener instance receives taps from all eleven clickable views, so any per-view
            // behaviour depends on the View passed to it.
            final MenuClickListener l = activity.helper;

            sponsorView.setOnClickListener(l);
            item1Layout.setOnClickListener(l);
            item2Layout.setOnClickListener(l);
            item3Layout.setOnClickListener(l);
            item4Layout.setOnClickListener(l);
            item5Layout.setOnClickListener(l);
            item6Layout.setOnClickListener(l);
            item7Layout.setOnClickListener(l);

            poweredByIcon.setOnClickListener(l);
            otherAppsText.setOnClickListener(l);
            shareText.setOnClickListener(l);

            // Starts empty so that no stale text shows before SponsorTextUpdater runs.
            sponsorView.setText("");

            // Set primary color

            if (!TextUtils.isEmpty("#9B273C")) {
                // Color.parseColor throws IllegalArgumentException for a malformed string, so this
                // value must stay in an accepted form such as #RRGGBB.
                datesLayout.setBackgroundColor(Color.parseColor("#9B273C"));
            }
        }


        // Runs on every setupView call, so dates, tiles and sponsor text are recomputed each time,
        // not only on first setup.
        bindDates();
    }


    private void bindDates() {
        // One HebrewDate instance supplies both the Gregorian calendar and the Hebrew date for all
        // four date lines.
        HebrewDate now = new HebrewDate();

        // English
        englishDateView.setText(DateFormats.FULL_DATE.format(now.calendar.getTime()));

        hebrewEnglishDateView.setText(now.getHebrewDateEnglish());
        hebrewDateView.setText(now.getHebrewDateHebrew());

        Parsha parsha = new Parsha();
        // The flag is set to true on the date before parsha.setDate, so the Parsha receives the
        // already flagged date.
        now.setDiaspora("1".equals("1"));
        parsha.setDate(now);
        parshaView.setText(parsha.getName());
        parshaHebrewView.setText(parsha.getHebrewName());

        // Tiles are filled before the overlay check below and before loadSponsor, which later
        // writes into item3Overlay.
        bindItems();

        DrawerItem item3Item = activity.drawerItems[2];
        // The third tile shows its text overlay only when its drawer item has no icon. Unlike in
        // bindItem, drawerItems[2] must be non-null here.
        if (item3Item.drawableId == null) {
            item3Overlay.setVisibility(View.VISIBLE);
        } else {
            item3Overlay.setVisibility(View.GONE);
        }

        loadSponsor();
    }


    /**
     * Tiles 1 to 7 map to drawerItems[0] to drawerItems[6], so the array needs at least seven entries.
     */
    private void bindItems() {
        bindItem(activity.drawerItems[0], item1Text, item1Icon);
        bindItem(activity.drawerItems[1], item2Text, item2Icon);
        bindItem(activity.drawerItems[2], item3Text, item3Icon);
        bindItem(activity.drawerItems[3], item4Text, item4Icon);
        bindItem(activity.drawerItems[4], item5Text, item5Icon);
        bindItem(activity.drawerItems[5], item6Text, item6Icon);
        bindItem(activity.drawerItems[6], item7Text, item7Icon);

        // The share text is only ever made visible here, never hidden, so it stays shown for this
        // view once drawerItems[5] has had a link.
        if (activity.drawerItems[5] != null &&
                activity.drawerItems[5].link != null) {
            shareText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null item, title or drawableId leaves that view's layout default in place, so partly
     * filled drawer items are accepted.
     */
    private void bindItem(DrawerItem item, TextView textView, ImageView imageView) {
        if (item != null) {
            if (item.title != null) {
                textView.setText(item.title);
            }
            if (item.drawableId != null) {
                imageView.setImageResource(item.drawableId);
            }
        }
    }

    private void loadSponsor() {

        // The loading indicator is shown only while app data has not arrived; SponsorTextUpdater
        // hides it again when it runs.
        if (activity.appData == null) {
            activity.showLoading();
        }

        // SponsorTextUpdater dereferences activity.appData.info without a null check, so it must
        // run only after that data is loaded.
        activity.runWithBeacons(new SponsorTextUpdater(this));
    }


}
