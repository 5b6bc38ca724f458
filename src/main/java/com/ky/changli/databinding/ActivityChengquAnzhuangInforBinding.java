/*
 * Gives typed access to the views of the activity_chengqu_anzhuang_infor layout, so callers use
 * fields instead of repeated lookups. Both inflate overloads build the view tree and pass its root
 * to bind, and bind can also be called on a tree inflated elsewhere. bind looks up each required
 * id under that root and stops at the first one it cannot find, throwing an exception that names
 * it. Only when every lookup succeeds does it call the private constructor. An instance shares no
 * state with other instances and keeps its view references for as long as the caller holds it.
 */
package com.ky.changli.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ky.changli.R;

/**
 * The class is final and instances are built only through bind, so every instance has passed the
 * full set of lookups and no field is left null.
 */
public final class ActivityChengquAnzhuangInforBinding implements ViewBinding {
    /**
     * The top of the tree. bind casts the view it receives to LinearLayout, so a root of any other
     * type fails with a ClassCastException before the constructor runs.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public field is final and set once in the constructor, so it keeps pointing at the same
     * view object for the life of this binding, even if the tree is later rearranged.
     */
    @NonNull
    public final TextView addressRegionTv;

    @NonNull
    public final RadioButton allNo;

    @NonNull
    public final RadioButton allYes;

    @NonNull
    public final TextView detailAddressTv;

    /**
     * The field is declared as EditText, so the view at this id must be an EditText or a subclass
     * of it; otherwise the cast in bind fails.
     */
    @NonNull
    public final EditText edDianlu;

    @NonNull
    public final EditText edWeianzhuangshebei;

    @NonNull
    public final TextView idCardValueTv;

    @NonNull
    public final ImageView imgHehuqianz;

    @NonNull
    public final TextView isBindingQrcode;

    @NonNull
    public final TextView isInitLevel;

    @NonNull
    public final LinearLayout llAll;

    @NonNull
    public final LinearLayout llDainluXianluZhenggai;

    @NonNull
    public final LinearLayout llDegnji;

    @NonNull
    public final LinearLayout llQianzi;

    @NonNull
    public final LinearLayout llRanqiXianluZhenggai;

    @NonNull
    public final LinearLayout llSub;

    @NonNull
    public final LinearLayout llZixing;

    @NonNull
    public final TextView phoneTv;

    /**
     * picListView and recyclerView come from different ids and are separate views, even though
     * they have the same type.
     */
    @NonNull
    public final RecyclerView picListView;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * bind looks up rgAll, allYes and allNo each by its own id and never checks how they are
     * nested, so these fields do not show that the buttons belong to this group.
     */
    @NonNull
    public final RadioGroup rgAll;

    @NonNull
    public final TextView tvAll;

    @NonNull
    public final TextView tvCizhuan;

    @NonNull
    public final TextView tvConQianzi;

    @NonNull
    public final TextView tvDianlu;

    @NonNull
    public final TextView tvDianluZhenggai;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvQianzi;

    @NonNull
    public final TextView tvRanqi;

    @NonNull
    public final TextView tvRanqiCode;

    @NonNull
    public final TextView tvRanqizhenggai;

    @NonNull
    public final TextView tvShuangqi;

    @NonNull
    public final TextView tvYanchangxian;

    @NonNull
    public final TextView tvZifeishebei;

    @NonNull
    public final TextView wuliancodeTv;

    @NonNull
    public final LinearLayout xiaoquLl;

    @NonNull
    public final TextView xiaoquTv;

    /**
     * The constructor is private and its only caller is bind, which passes views already checked
     * for null. The argument order must match the call in bind: parameters of the same type can be
     * swapped without any compile error.
     */
    private ActivityChengquAnzhuangInforBinding(@NonNull LinearLayout rootView,
            @NonNull TextView addressRegionTv, @NonNull RadioButton allNo,
            @NonNull RadioButton allYes, @NonNull TextView detailAddressTv,
            @NonNull EditText edDianlu, @NonNull EditText edWeianzhuangshebei,
            @NonNull TextView idCardValueTv, @NonNull ImageView imgHehuqianz,
            @NonNull TextView isBindingQrcode, @NonNull TextView isInitLevel,
            @NonNull LinearLayout llAll, @NonNull LinearLayout llDainluXianluZhenggai,
            @NonNull LinearLayout llDegnji, @NonNull LinearLayout llQianzi,
            @NonNull LinearLayout llRanqiXianluZhenggai, @NonNull LinearLayout llSub,
            @NonNull LinearLayout llZixing, @NonNull TextView phoneTv,
            @NonNull RecyclerView picListView, @NonNull RatingBar ratingBar,
            @NonNull RecyclerView recyclerView, @NonNull RadioGroup rgAll,
            @NonNull TextView tvAll, @NonNull TextView tvCizhuan, @NonNull TextView tvConQianzi,
            @NonNull TextView tvDianlu, @NonNull TextView tvDianluZhenggai, @NonNull TextView tvName,
            @NonNull TextView tvQianzi, @NonNull TextView tvRanqi, @NonNull TextView tvRanqiCode,
            @NonNull TextView tvRanqizhenggai, @NonNull TextView tvShuangqi,
            @NonNull TextView tvYanchangxian, @NonNull TextView tvZifeishebei,
            @NonNull TextView wuliancodeTv, @NonNull LinearLayout xiaoquLl,
            @NonNull TextView xiaoquTv) {
        // These are plain assignments with no checks or copies. The @NonNull annotations hold
        // because bind returns before this point whenever an id is missing.
        this.rootView = rootView;
        this.addressRegionTv = addressRegionTv;
        this.allNo = allNo;
        this.allYes = allYes;
        this.detailAddressTv = detailAddressTv;
        this.edDianlu = edDianlu;
        this.edWeianzhuangshebei = edWeianzhuangshebei;
        this.idCardValueTv = idCardValueTv;
        this.imgHehuqianz = imgHehuqianz;
        this.isBindingQrcode = isBindingQrcode;
        this.isInitLevel = isInitLevel;
        this.llAll = llAll;
        this.llDainluXianluZhenggai = llDainluXianluZhenggai;
        this.llDegnji = llDegnji;
        this.llQianzi = llQianzi;
        this.llRanqiXianluZhenggai = llRanqiXianluZhenggai;
        this.llSub = llSub;
        this.llZixing = llZixing;
        this.phoneTv = phoneTv;
        this.picListView = picListView;
        this.ratingBar = ratingBar;
        this.recyclerView = recyclerView;
        this.rgAll = rgAll;
        this.tvAll = tvAll;
        this.tvCizhuan = tvCizhuan;
        this.tvConQianzi = tvConQianzi;
        this.tvDianlu = tvDianlu;
        this.tvDianluZhenggai = tvDianluZhenggai;
        this.tvName = tvName;
        this.tvQianzi = tvQianzi;
        this.tvRanqi = tvRanqi;
        this.tvRanqiCode = tvRanqiCode;
        this.tvRanqizhenggai = tvRanqizhenggai;
        this.tvShuangqi = tvShuangqi;
        this.tvYanchangxian = tvYanchangxian;
        this.tvZifeishebei = tvZifeishebei;
        this.wuliancodeTv = wuliancodeTv;
        this.xiaoquLl = xiaoquLl;
        this.xiaoquTv = xiaoquTv;
    }

    /**
     * Returns the view that was passed to bind, typed as LinearLayout; it is the ancestor searched
     * for every other field.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. The root therefore gets no LayoutParams
     * generated from a parent, and the caller has to place it in a container itself.
     */
    @NonNull
    public static ActivityChengquAnzhuangInforBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChengquAnzhuangInforBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot set to false, even when attachToParent is true, so the
        // inflater returns the layout's own root rather than parent. A non-null parent still
        // supplies the LayoutParams for that root.
        View root = inflater.inflate(R.layout.activity_chengqu_anzhuang_infor, parent, false);
        // Attaching is done by hand after inflation so that root, not parent, is what reaches
        // bind. If attachToParent is true and parent is null, this call throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so the lookups search the same subtree whether or not it
        // was attached.
        return bind(root);
    }

    /**
     * Works on any view tree whose ids match this layout, not only one built by inflate.
     * findViewById checks rootView itself and all of its descendants.
     */
    @NonNull
    public static ActivityChengquAnzhuangInforBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each step sets id before its lookup, and a null result breaks out of this labelled
        // block, which skips the return. Lookups run in field order, so only the first missing id
        // is reported. For example, if both all_no and ratingBar are absent, the block exits at
        // the all_no step with id still equal to R.id.all_no.
        missingId: {
            id = R.id.address_region_tv;
            // If a view exists with this id but has a different type, this cast throws a
            // ClassCastException instead of taking the missing-id path.
            TextView addressRegionTv = (TextView) rootView.findViewById(id);
            if (addressRegionTv == null) {
                break missingId;
            }

            id = R.id.all_no;
            RadioButton allNo = (RadioButton) rootView.findViewById(id);
            if (allNo == null) {
                break missingId;
            }

            id = R.id.all_yes;
            RadioButton allYes = (RadioButton) rootView.findViewById(id);
            if (allYes == null) {
                break missingId;
            }

            id = R.id.detail_address_tv;
            TextView detailAddressTv = (TextView) rootView.findViewById(id);
            if (detailAddressTv == null) {
                break missingId;
            }

            id = R.id.ed_dianlu;
            EditText edDianlu = (EditText) rootView.findViewById(id);
            if (edDianlu == null) {
                break missingId;
            }

            id = R.id.ed_weianzhuangshebei;
            EditText edWeianzhuangshebei = (EditText) rootView.findViewById(id);
            if (edWeianzhuangshebei == null) {
                break missingId;
            }

            id = R.id.id_card_value_tv;
            TextView idCardValueTv = (TextView) rootView.findViewById(id);
            if (idCardValueTv == null) {
                break missingId;
            }

            id = R.id.img_hehuqianz;
            ImageView imgHehuqianz = (ImageView) rootView.findViewById(id);
            if (imgHehuqianz == null) {
                break missingId;
            }

            id = R.id.is_binding_qrcode;
            TextView isBindingQrcode = (TextView) rootView.findViewById(id);
            if (isBindingQrcode == null) {
                break missingId;
            }

            id = R.id.is_init_level;
            TextView isInitLevel = (TextView) rootView.findViewById(id);
            if (isInitLevel == null) {
                break missingId;
            }

            id = R.id.ll_all;
            LinearLayout llAll = (LinearLayout) rootView.findViewById(id);
            if (llAll == null) {
                break missingId;
            }

            id = R.id.ll_dainlu_xianlu_zhenggai;
            LinearLayout llDainluXianluZhenggai = (LinearLayout) rootView.findViewById(id);
            if (llDainluXianluZhenggai == null) {
                break missingId;
            }

            id = R.id.ll_degnji;
            LinearLayout llDegnji = (LinearLayout) rootView.findViewById(id);
            if (llDegnji == null) {
                break missingId;
            }

            id = R.id.ll_qianzi;
            LinearLayout llQianzi = (LinearLayout) rootView.findViewById(id);
            if (llQianzi == null) {
                break missingId;
            }

            id = R.id.ll_ranqi_xianlu_zhenggai;
            LinearLayout llRanqiXianluZhenggai = (LinearLayout) rootView.findViewById(id);
            if (llRanqiXianluZhenggai == null) {
                break missingId;
            }

            id = R.id.ll_sub;
            LinearLayout llSub = (LinearLayout) rootView.findViewById(id);
            if (llSub == null) {
                break missingId;
            }

            id = R.id.ll_zixing;
            LinearLayout llZixing = (LinearLayout) rootView.findViewById(id);
            if (llZixing == null) {
                break missingId;
            }

            id = R.id.phone_tv;
            TextView phoneTv = (TextView) rootView.findViewById(id);
            if (phoneTv == null) {
                break missingId;
            }

            id = R.id.pic_list_view;
            RecyclerView picListView = (RecyclerView) rootView.findViewById(id);
            if (picListView == null) {
                break missingId;
            }

            // These R.id names must match the ids in the layout exactly. Renaming ratingBar or
            // recyclerView in the layout requires the same change on these lines.
            id = R.id.ratingBar;
            RatingBar ratingBar = (RatingBar) rootView.findViewById(id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rg_all;
            RadioGroup rgAll = (RadioGroup) rootView.findViewById(id);
            if (rgAll == null) {
                break missingId;
            }

            id = R.id.tv_all;
            TextView tvAll = (TextView) rootView.findViewById(id);
            if (tvAll == null) {
                break missingId;
            }

            id = R.id.tv_cizhuan;
            TextView tvCizhuan = (TextView) rootView.findViewById(id);
            if (tvCizhuan == null) {
                break missingId;
            }

            id = R.id.tv_con_qianzi;
            TextView tvConQianzi = (TextView) rootView.findViewById(id);
            if (tvConQianzi == null) {
                break missingId;
            }

            id = R.id.tv_dianlu;
            TextView tvDianlu = (TextView) rootView.findViewById(id);
            if (tvDianlu == null) {
                break missingId;
            }

            id = R.id.tv_dianlu_zhenggai;
            TextView tvDianluZhenggai = (TextView) rootView.findViewById(id);
            if (tvDianluZhenggai == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = (TextView) rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_qianzi;
            TextView tvQianzi = (TextView) rootView.findViewById(id);
            if (tvQianzi == null) {
                break missingId;
            }

            id = R.id.tv_ranqi;
            TextView tvRanqi = (TextView) rootView.findViewById(id);
            if (tvRanqi == null) {
                break missingId;
            }

            id = R.id.tv_ranqi_code;
            TextView tvRanqiCode = (TextView) rootView.findViewById(id);
            if (tvRanqiCode == null) {
                break missingId;
            }

            id = R.id.tv_ranqizhenggai;
            TextView tvRanqizhenggai = (TextView) rootView.findViewById(id);
            if (tvRanqizhenggai == null) {
                break missingId;
            }

            id = R.id.tv_shuangqi;
            TextView tvShuangqi = (TextView) rootView.findViewById(id);
            if (tvShuangqi == null) {
                break missingId;
            }

            id = R.id.tv_yanchangxian;
            TextView tvYanchangxian = (TextView) rootView.findViewById(id);
            if (tvYanchangxian == null) {
                break missingId;
            }

            id = R.id.tv_zifeishebei;
            TextView tvZifeishebei = (TextView) rootView.findViewById(id);
            if (tvZifeishebei == null) {
                break missingId;
            }

            id = R.id.wuliancode_tv;
            TextView wuliancodeTv = (TextView) rootView.findViewById(id);
            if (wuliancodeTv == null) {
                break missingId;
            }

            id = R.id.xiaoqu_ll;
            LinearLayout xiaoquLl = (LinearLayout) rootView.findViewById(id);
            if (xiaoquLl == null) {
                break missingId;
            }

            id = R.id.xiaoqu_tv;
            TextView xiaoquTv = (TextView) rootView.findViewById(id);
            if (xiaoquTv == null) {
                break missingId;
            }

            // Reached only when every lookup has succeeded. Casting rootView to LinearLayout
            // matches the type that getRoot declares.
            return new ActivityChengquAnzhuangInforBinding((LinearLayout) rootView, addressRegionTv,
                    allNo, allYes, detailAddressTv, edDianlu, edWeianzhuangshebei, idCardValueTv,
                    imgHehuqianz, isBindingQrcode, isInitLevel, llAll, llDainluXianluZhenggai,
                    llDegnji, llQianzi, llRanqiXianluZhenggai, llSub, llZixing, phoneTv,
                    picListView, ratingBar, recyclerView, rgAll, tvAll, tvCizhuan, tvConQianzi,
                    tvDianlu, tvDianluZhenggai, tvName, tvQianzi, tvRanqi, tvRanqiCode,
                    tvRanqizhenggai, tvShuangqi, tvYanchangxian, tvZifeishebei, wuliancodeTv,
                    xiaoquLl, xiaoquTv);
        }
        // Reached only through a break, so id holds the lookup that failed. getResourceName turns
        // it into the package:type/entry form used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than returning null, keeps bind's @NonNull return true on every
        // path that returns.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
