/*
 * Binds project-file rows, each with a title and a grid of attachment images backed by its own
 * InvestFileImageAdapter. At most nine attachments go to the grid; with more than nine a "more"
 * view appears that opens ProjectImgsActivity with the full list and the title. The constructor's
 * context is used both to inflate rows and to start that activity.
 */
package com.quavito.onepurse.activity.invest.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quavito.onepurse.R;
import com.quavito.onepurse.activity.invest.ProjectImgsActivity;
import com.quavito.onepurse.base.BaseListAdapter;
import com.quavito.onepurse.entity.InvestProjectFileEntity;

import java.util.ArrayList;

/**
 * Invest Project File
 *
 */
public class InvestFileAdapter extends BaseListAdapter
{

    /**
     * Supplied by the constructor and used both for inflation and for starting the image activity.
     */
    public Context mContext;

    public InvestFileAdapter(Context context)
    {
        this.mContext = context;
    }

    @Override
    protected View getRealView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;
        if (view != null && view.getTag() != null)
        {
            holder = (ViewHolder) view.getTag();
        }
        else
        {
            view = getLayoutInflater(mContext).inflate(R.layout.item_invest_file, null);
            holder = new ViewHolder(this, view);
            view.setTag(holder);
        }

        // Every non-null item must be an InvestProjectFileEntity, or this cast throws.
        InvestProjectFileEntity info = (InvestProjectFileEntity) getItem(position);
        if (info != null)
        {
            final String title = info.getTitle();
            holder.titleTV.setText(title);

            final ArrayList attachments = info.getAttachments();
            // Exactly nine attachments go to the else branch and are all shown in the grid with
            // the "more" view removed.
            if (attachments.size() > 9)
            {
                holder.moreTV.setVisibility(View.VISIBLE);

                // 取前9个
                 holder.investFileImageAdapter.setData(new ArrayList<>(attachments.subList(0, 9)));

                // The listener captures the final title and full attachment list of this bind and
                // is replaced on every bind of this branch.
                holder.moreTV.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(mContext, ProjectImgsActivity.class);
                        // ArrayList is Serializable, so this resolves to the Serializable extra
                        // overload and the attachment elements must be serializable too.
                        intent.putExtra("datas", attachments);
                        intent.putExtra("title", title);
                        mContext.startActivity(intent);
                    }
                });
            }
            else
            {
                holder.moreTV.setVisibility(View.GONE);
                holder.investFileImageAdapter.setData(attachments);
            }
        }

        return view;
    }

    static class ViewHolder
    {
        final InvestFileAdapter adapter;
        TextView titleTV;

        private GridView fileGV;
        /**
         * Created once per holder and bound to this row's grid, so a recycled row keeps its grid
         * adapter and only swaps its data.
         */
        InvestFileImageAdapter investFileImageAdapter = null;
        TextView moreTV;

        public ViewHolder(InvestFileAdapter adapter, View view)
        {
            this.adapter = adapter;

            titleTV = (TextView) view.findViewById(R.id.titleTV);
            fileGV = (GridView) view.findViewById(R.id.fileGV);
            moreTV = (TextView) view.findViewById(R.id.moreTV);
            investFileImageAdapter = new InvestFileImageAdapter();
            fileGV.setAdapter(investFileImageAdapter);
        }
    }
}
