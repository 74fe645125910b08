package com.sc.lazada.component.todo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.common.ui.view.recycler.WidgetVH;
import com.sc.lazada.component.ComponentResources;

public class TodoItemBlock extends RecyclerBlock {

    private TextView mTitle;
    private View checkImage;
    private View mView;

    public TodoItemBlock(Context context, IRecyclerItemCallback callback, OnBlockClickListener clickListener) {
        super(context, callback, clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root) {
        View view = layoutInflater.inflate(ComponentResources.LayoutRes2.workbench_list_item, root, false);
        mTitle = (TextView) view.findViewById(ComponentResources.IdRes2.iamge_text);
        checkImage = view.findViewById(ComponentResources.IdRes2.image_check);
        view.setOnClickListener(this);
        mView = view;
        return view;
    }

    @Override
    public void onBindViewHolder(WidgetVH widgetVH, int position) {
        super.onBindViewHolder(widgetVH, position);
        // Any other mData type leaves the row as inflated or as it was last bound.
        if (mData instanceof TodoEntity) {
            TodoEntity entity = (TodoEntity) mData;
            boolean completed = entity.completed;
            mTitle.setText(entity.title);
            int textTextColor = completed ? ComponentResources.ColorRes.qn_3a434d : ComponentResources.ColorRes.qn_ff7e0a;
            mTitle.setTextColor(mContext.getResources().getColor(textTextColor));

            int imageRes = ComponentResources.DrawableRes.workbench_do;
            imageRes = completed ? ComponentResources.DrawableRes.core_select : imageRes;
            checkImage.setBackgroundResource(imageRes);



            // Completed rows get a d24 square check with no right margin; pending rows get d12
            // with a d6 right margin. Skipped while the view has no layout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) checkImage.getLayoutParams();
            if (layoutParams != null) {
                int imageDp = ComponentResources.DimenRes.d12;
                imageDp = completed ? ComponentResources.DimenRes.d24 : imageDp;
                layoutParams.width = layoutParams.height = mContext.getResources().getDimensionPixelSize(imageDp);
                layoutParams.rightMargin = completed ? 0 : mContext.getResources().getDimensionPixelSize(ComponentResources.DimenRes.d6);
                checkImage.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View view) {
       if ((mData instanceof TodoEntity)&&((TodoEntity)mData).completed) return;
        if (mCallback != null) {
            mCallback.invalidate(mPosition);
        }
    }
}
