package com.sc.lazada.wallet;

import com.alibaba.sellercenter.taiwan.R;

/**
 * Resource ids of this module under the names its classes use; each is the app R id of the same name.
 * Generated for part B from the names the code references.
 */
public final class WalletResource {
    public static final class color {
        public static final int qn_3a434d = R.color.qn_3a434d;
        public static final int qn_882cb6c0 = R.color.qn_882cb6c0;
        public static final int qn_bcbbc1 = R.color.qn_bcbbc1;
        public static final int qn_f7f7f7 = R.color.qn_f7f7f7;
    }
    public static final class drawable {
        public static final int ic_triangle_black = R.drawable.ic_triangle_black;
        public static final int ic_triangle_blue = R.drawable.ic_triangle_blue;
    }
    public static final class id {
        public static final int bank_address = R.id.bank_address;
        public static final int delete_bank_card = R.id.delete_bank_card;
        public static final int lv_bank = R.id.lv_bank;
        public static final int transaction_time = R.id.transaction_time;
        public static final int transaction_type = R.id.transaction_type;
        public static final int tv_bank = R.id.tv_bank;
        public static final int tv_bank_card = R.id.tv_bank_card;
    }
    public static final class layout {
        public static final int activity_bank_card_detail = R.layout.activity_bank_card_detail;
        public static final int activity_bank_manage = R.layout.activity_bank_manage;
        public static final int dialog_delete_bank_card = R.layout.dialog_delete_bank_card;
        public static final int header_wallet_finance_filter = R.layout.header_wallet_finance_filter;
        public static final int item_bank_list = R.layout.item_bank_list;
    }
    public static final class string {
        public static final int lazada_mtop_networkerror = R.string.lazada_mtop_networkerror;
        public static final int lazada_wallet_all = R.string.lazada_wallet_all;
        public static final int lazada_wallet_finance_transaction_filter_type_settlement = R.string.lazada_wallet_finance_transaction_filter_type_settlement;
        public static final int lazada_wallet_resend_sms_code = R.string.lazada_wallet_resend_sms_code;
        public static final int lazada_wallet_withdrawal_lower = R.string.lazada_wallet_withdrawal_lower;
    }
}
