/*
 * Lists a user's folders as cards. Each card shows up to three cover thumbnails, the name, a lock
 * mark for folders that are not public, and an edit button when editable. setData stores one list
 * that serves both as the base adapter's items and, through setFolders on each bind, as the list
 * every holder looks folders up in. Tapping a card opens FolderDetailActivity for the folder at
 * the holder's adapter position. The edit button opens FolderEditActivity. Holders index the list
 * by adapter position, which matches the list index only while no header row is present.
 */
package com.velbemex.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velbemex.client.R;
import com.velbemex.client.Utils.AppUtils;
import com.velbemex.client.entity.FolderVo;
import com.velbemex.client.ui.activity.FolderDetailActivity;
import com.velbemex.client.ui.activity.FolderEditActivity;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

@Deprecated
public class NewUserFolderAdapter extends com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, String, FolderVo, String> {

    com.bumptech.glide.RequestManager glideManager;

    private Context context;
    /**
     * The same list object is shared with every holder, so replacing it through setData reaches
     * each holder on its next bind.
     */
    private List<FolderVo> folders;
    private LayoutInflater inflater;
    private boolean editable;

    public NewUserFolderAdapter(Context context, boolean editable, com.bumptech.glide.RequestManager glideManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.editable = editable;
        this.glideManager = glideManager;
    }

    /**
     * Shows the given folders; the holders look folders up in this same list.
     */
    public void setData(List<FolderVo> folders) {
        this.folders = folders;
        setItems(folders);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int folderViewType) {
        View view = inflater.inflate(R.layout.item_folder_new, parent, false);
        return new UserFolderViewHolder(view,context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        // The adapter sets no header or footer value, so it builds neither holder.
        return null;
    }


    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserFolderViewHolder userFolderViewHolder = (UserFolderViewHolder) holder;
        FolderVo folderVo=getItem(position);
        userFolderViewHolder.name.setText(folderVo.getName());
        // Cover 0 fills the large thumnail1, resized from 200 and 100 dp. Covers 1 and 2 fill
        // thumnail2 and thumnail3, resized from 64 and 30 dp. Slots without a cover get the
        // placeholder, so two covers fill thumnail1 and thumnail2 and put the placeholder in
        // thumnail3. A null list loads nothing, so a recycled holder keeps its old images.
        if(folderVo.getCoverImgs()!=null){
            if(folderVo.getCoverImgs().size()>=3){
                glideManager.load(AppUtils.getResizedImageUrl(folderVo.getCoverImgs().get(2),AppUtils.dp2px(context,64),AppUtils.dp2px(context,30))).into(userFolderViewHolder.thumnail3);
                glideManager.load(AppUtils.getResizedImageUrl(folderVo.getCoverImgs().get(1),AppUtils.dp2px(context,64),AppUtils.dp2px(context,30))).into(userFolderViewHolder.thumnail2);
                glideManager.load(AppUtils.getResizedImageUrl(folderVo.getCoverImgs().get(0),AppUtils.dp2px(context,200),AppUtils.dp2px(context,100))).into(userFolderViewHolder.thumnail1);
            }else if(folderVo.getCoverImgs().size()==2){
                glideManager.load(R.drawable.placeholder).into(userFolderViewHolder.thumnail3);
                glideManager.load(AppUtils.getResizedImageUrl(folderVo.getCoverImgs().get(1),AppUtils.dp2px(context,64),AppUtils.dp2px(context,30))).into(userFolderViewHolder.thumnail2);
                glideManager.load(AppUtils.getResizedImageUrl(folderVo.getCoverImgs().get(0),AppUtils.dp2px(context,200),AppUtils.dp2px(context,100))).into(userFolderViewHolder.thumnail1);
            }else if(folderVo.getCoverImgs().size()==1){
                glideManager.load(R.drawable.placeholder).into(userFolderViewHolder.thumnail3);
                glideManager.load(R.drawable.placeholder).into(userFolderViewHolder.thumnail2);
                glideManager.load(AppUtils.getResizedImageUrl(folderVo.getCoverImgs().get(0),AppUtils.dp2px(context,200),AppUtils.dp2px(context,100))).into(userFolderViewHolder.thumnail1);
            }else if(folderVo.getCoverImgs().size()==0){
                glideManager.load(R.drawable.placeholder).into(userFolderViewHolder.thumnail3);
                glideManager.load(R.drawable.placeholder).into(userFolderViewHolder.thumnail2);
                glideManager.load(R.drawable.placeholder).into(userFolderViewHolder.thumnail1);
            }
        }
        // Each bind gives the holder the current list and editable flag, so its taps use whatever
        // setData supplied last.
        userFolderViewHolder.setFolders(folders);
        userFolderViewHolder.setEditable(editable);
        // Only the exact value "PUBLIC" hides the lock. INVISIBLE rather than GONE keeps the
        // lock's space, so the layout does not shift.
        if(folderVo.getAccessControl().equals("PUBLIC")){
            userFolderViewHolder.lockIV.setVisibility(View.INVISIBLE);
        }else{
            userFolderViewHolder.lockIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerViewType) {
        return null;
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public static class UserFolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.item_folder_thumnail1)
        ImageView thumnail1;
        @BindView(R.id.item_folder_thumnail2)
        ImageView thumnail2;
        @BindView(R.id.item_folder_thumnail3)
        ImageView thumnail3;
        @BindView(R.id.item_folder_lock_mark)
        ImageView lockIV;
        @BindView(R.id.item_folder_name)
        TextView name;
        @BindView(R.id.item_folder_edit_button)
        Button editButton;
        @BindView(R.id.item_folder_bottom_view)
        View bottomView;
        private Context context;
        private List<FolderVo> folders;
        private boolean editable;


        UserFolderViewHolder(View itemView,Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole card is clickable. The edit button has its own listener from the binding
            // class, so tapping it runs onEdit and does not open the folder.
            itemView.setOnClickListener(this);
            this.context=context;
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, returned while the holder has no current position,
            // for example during removal; such taps are ignored.
            if(getAdapterPosition()!=-1){
                FolderDetailActivity.start(context,folders.get(getAdapterPosition()));
            }
        }


        @OnClick({R.id.item_folder_edit_button})
        public void onEdit(View v){
            if(getAdapterPosition()!=-1){
                Intent intent=new Intent(context, FolderEditActivity.class);
                // The editor gets every folder's name, including the edited one's, under "names",
                // plus the chosen folder wrapped by Parcels under "folderVo".
                ArrayList<String> nameList=new ArrayList<String>();
                for(int i=0;i<folders.size();i++){
                    nameList.add(folders.get(i).getName());
                }
                intent.putStringArrayListExtra("names",nameList);
                intent.putExtra("folderVo", Parcels.wrap(folders.get(getAdapterPosition())));
                context.startActivity(intent);
            }
        }

        public void setFolders(List<FolderVo> folders) {
            this.folders = folders;
        }

        /**
         * The flag is stored, but only the button's visibility depends on it. GONE removes the
         * button's space from the card.
         */
        public void setEditable(boolean editable) {
            this.editable = editable;
            editButton.setVisibility(editable ? View.VISIBLE : View.GONE);
        }
    }
}
