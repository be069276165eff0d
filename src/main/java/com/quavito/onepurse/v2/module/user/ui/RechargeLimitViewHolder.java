/*
 * Caches the four text views of one bank-limit row, so the adapter can rebind a recycled row
 * without more view lookups.
 */
package com.quavito.onepurse.v2.module.user.ui;

import android.view.View;
import android.widget.TextView;

import com.quavito.onepurse.R;

class RechargeLimitViewHolder {
    TextView bankTV;
    TextView typeTV;
    TextView maxPerOneTV;
    TextView maxPerDayTV;
    final RechargeLimitAdapter adapter;

    /**
     * Runs once per inflated row, and every ID must exist in the row layout.
     */
    public RechargeLimitViewHolder(RechargeLimitAdapter adapter, View view) {
        this.adapter = adapter;
        bankTV = (TextView) view.findViewById(R.id.bankTV);
        typeTV = (TextView) view.findViewById(R.id.typeTV);
        maxPerOneTV = (TextView) view.findViewById(R.id.maxPerOneTV);
        maxPerDayTV = (TextView) view.findViewById(R.id.maxPerDayTV);
    }
}
