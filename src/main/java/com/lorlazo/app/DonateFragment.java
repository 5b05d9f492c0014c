/*
 * Donation screen with six preset amounts, from 18 to 360, and an other-amount row, all sharing
 * one PaymentClickListener, plus optional sponsor text rendered from HTML. setupView finds the
 * views and fills them, labelling each preset with the currency symbol and tagging it with its
 * amount string. The labels and sponsor text come from activity.appData.info, which must be loaded
 * before the view is set up.
 */
package com.lorlazo.app;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrirex.app.SetupState;
import com.lorlazo.app731.R;

public class DonateFragment extends BaseFragment {

    private TextView sponsorText;
    private LinearLayout amount18Layout;
    private LinearLayout amount36Layout;
    private LinearLayout amount50Layout;
    private LinearLayout amount100Layout;
    private LinearLayout amount180Layout;
    private LinearLayout amount360Layout;
    private LinearLayout otherAmountLayout;

    private void initViews() {
        sponsorText = (TextView) findView(R.id.tvSponsor);
        amount18Layout = (LinearLayout) findView(R.id.layout18);
        amount36Layout = (LinearLayout) findView(R.id.layout36);
        amount50Layout = (LinearLayout) findView(R.id.layout50);
        amount100Layout = (LinearLayout) findView(R.id.layout100);
        amount180Layout = (LinearLayout) findView(R.id.layout180);
        amount360Layout = (LinearLayout) findView(R.id.layout360);
        otherAmountLayout = (LinearLayout) findView(R.id.layoutOtherAmount);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.donate);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donate, container, false);
    }

    @Override
    protected void setupView(Bundle savedInstanceState, SetupState initState) {
        super.setupView(savedInstanceState, initState);

        // Unlike ContactUsFragment, nothing here checks initState.alreadySetUp. Views are looked
        // up, listeners attached and labels set on every setupView call.
        initViews();

        // One listener serves all seven rows. The preset rows are told apart by the tags set
        // below, while the other-amount row gets no tag here.
        PaymentClickListener clickListener = new PaymentClickListener(this);
        amount18Layout.setOnClickListener(clickListener);
        amount36Layout.setOnClickListener(clickListener);
        amount50Layout.setOnClickListener(clickListener);
        amount100Layout.setOnClickListener(clickListener);
        amount180Layout.setOnClickListener(clickListener);
        amount360Layout.setOnClickListener(clickListener);
        otherAmountLayout.setOnClickListener(clickListener);

        // Entry i labels and tags the i-th preset row in order. For example, a currency symbol of
        // "$" puts "$18" on the first row with tag "18". Each label goes into the row's first
        // child, which must be a TextView.
        String donations[] = {"18", "36", "50", "100", "180", "360"};

        ((TextView) amount18Layout.getChildAt(0)).setText(activity.appData.info.currencySymbol + donations[0]);
        amount18Layout.setTag(donations[0]);

        ((TextView) amount36Layout.getChildAt(0)).setText(activity.appData.info.currencySymbol + donations[1]);
        amount36Layout.setTag(donations[1]);

        ((TextView) amount50Layout.getChildAt(0)).setText(activity.appData.info.currencySymbol + donations[2]);
        amount50Layout.setTag(donations[2]);

        ((TextView) amount100Layout.getChildAt(0)).setText(activity.appData.info.currencySymbol + donations[3]);
        amount100Layout.setTag(donations[3]);

        ((TextView) amount180Layout.getChildAt(0)).setText(activity.appData.info.currencySymbol + donations[4]);
        amount180Layout.setTag(donations[4]);

        ((TextView) amount360Layout.getChildAt(0)).setText(activity.appData.info.currencySymbol + donations[5]);
        amount360Layout.setTag(donations[5]);

        if (!TextUtils.isEmpty(activity.appData.info.sponsorHtml)) {
            // The sponsor HTML is wrapped in a white Helvetica div before parsing.
            // LinkMovementMethod makes its links clickable, and Linkify also links bare web
            // addresses, emails and phone numbers. Linkify drops the HTML's own links, so they are
            // put back afterwards. An empty sponsorHtml leaves the view as laid out.
            String html = String.format("<div style=\"font-family:Helvetica;color:white\">%s</div>", activity.appData.info.sponsorHtml);
            Spanned sponsor = Html.fromHtml(html);
            sponsorText.setText(sponsor);
            Linkify.addLinks(sponsorText, Linkify.ALL);
            sponsorText.setMovementMethod(LinkMovementMethod.getInstance());
            // Each span's start, end and flags are read from sponsor. Those offsets refer to the
            // same characters the view shows, so each original link lands back on its own text.
            for (URLSpan link : sponsor.getSpans(0, sponsor.length(), URLSpan.class)) {
                ((Spannable) sponsorText.getText()).setSpan(link, sponsor.getSpanStart(link), sponsor.getSpanEnd(link), sponsor.getSpanFlags(link));
            }
        }
    }
}
