/*
 * Renders the drawer menu for MenuFragment on top of SectionedAdapter, which supplies each row's
 * section index and its item or header object. Item rows come from MenuEntry: a title, an optional
 * icon, a donate text overlay, and values from a linked DrawerItem that take precedence. Indent
 * and text weight depend on the child flag. Header rows show a plain string.
 */
package com.lorlazo.app;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrirex.util.DisplayUtils;
import com.zenrirex.widget.SectionedAdapter;
import com.lorlazo.app731.R;

class MenuAdapter extends SectionedAdapter {

    final MenuFragment owner;

    MenuAdapter(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, int sectionIndex, Object item) {
        // Every item added to this adapter must be a MenuEntry, or this cast throws
        // ClassCastException.
        return getMenuItemView(position, convertView, parent, sectionIndex, (MenuEntry) item);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent, int sectionIndex, Object header) {
        // Headers must be Strings. The cast selects the String overload below, so this call does
        // not recurse into itself.
        return getHeaderView(position, convertView, parent, sectionIndex, (String) header);
    }

    public View getMenuItemView(int position, View convertView, ViewGroup parent, int sectionIndex, MenuEntry item) {
        // Rows are recycled, so every branch below sets visibility and text explicitly. Skipping a
        // reset would leak state from the row this view showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.activity).inflate(R.layout.item_menu, parent, false);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.ivIcon);
        TextView titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView itemOverlay = (TextView) convertView.findViewById(R.id.tvIconOverlay);

        titleView.setText(item.title);

        if (item.iconResId == null) {
            imageView.setVisibility(View.GONE);
            itemOverlay.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(item.iconResId);

            if (item.iconResId == R.drawable.donate) {
                itemOverlay.setVisibility(View.VISIBLE);
                // Reading activity.appData.info here means app data must be loaded before the
                // donate entry is drawn.
                itemOverlay.setText(owner.activity.appData.info.donateOverlayText);
            } else {
                itemOverlay.setVisibility(View.GONE);
            }
        }

        // Title and image from the linked menu item replace the defaults; an image also hides the text overlay
        if (item.overlay != null) {
            if (item.overlay.title != null) {
                titleView.setText(item.overlay.title);
            }
            if (item.overlay.drawableId != null) {
                itemOverlay.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(item.overlay.drawableId);
            }
        }

        int smPad = DisplayUtils.dpToPx(16.0F, owner.activity);
        int lgPad = DisplayUtils.dpToPx(64.0F, owner.activity);

        // Child pages get a 64dp left indent and normal weight; top-level entries get 16dp on
        // every side and bold text.
        if (item.isChild) {
            titleView.setTypeface(null, Typeface.NORMAL);
            convertView.setPadding(lgPad, smPad, smPad, smPad);
        } else {
            titleView.setTypeface(null, Typeface.BOLD);
            convertView.setPadding(smPad, smPad, smPad, smPad);
        }

        // An even index within the section picks gray1_dark and an odd one gray2_light.
        convertView.setBackgroundColor(owner.activity.getResources().getColor(sectionIndex % 2 == 0 ? R.color.gray1_dark : R.color.gray2_light));
        return convertView;
    }

    /**
     * header_menu must contain a TextView with id tvTitle, or setText below throws
     * NullPointerException.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent, int sectionIndex, String header) {
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.activity).inflate(R.layout.header_menu, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        titleView.setText(header);
        return convertView;
    }
}
