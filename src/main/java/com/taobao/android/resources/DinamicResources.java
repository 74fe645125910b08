/*
 * Holds fixed integer identifiers for attributes, drawables, layouts, strings, styles and views,
 * sorted into nested holder classes that are never instantiated. The attribute ids in AttrIds
 * reappear inside the StyleableIds arrays, where each array lists the attributes one kind of view
 * accepts. Companion int constants give each attribute's position in its array, so code that reads
 * values through an array looks them up by those positions, and an array and its positions must
 * change together. Nothing here changes at run time: every field is static and final.
 */
package com.taobao.android.resources;

/**
 * Only a namespace: the private constructor at the bottom and the nested classes mean nothing here
 * is ever created, and callers reach every id as a qualified static constant such as
 * DinamicResources.AttrIds.dText.
 */
public final class DinamicResources {
    /**
     * Attribute ids, one per attribute name. dAccessibilityText through dWidth run on consecutive
     * values, and the StyleableIds arrays copy these same numbers, so renumbering one here without
     * updating the matching array entry would make that attribute unreadable through the array.
     */
    public static final class AttrIds {
        /**
         * Each of these is a compile-time constant, so javac copies the value into any class that
         * uses it; changing a value here only takes effect in callers after they are recompiled
         * too.
         */
        public static final int dAccessibilityText = 2130968813;
        public static final int dAccessibilityTextHidden = 2130968814;
        public static final int dAlpha = 2130968815;
        public static final int dAutoScrollDirection = 2130968816;
        public static final int dAutoScrollInterval = 2130968817;
        public static final int dBackgroundColor = 2130968818;
        public static final int dBorderColor = 2130968819;
        public static final int dBorderWidth = 2130968820;
        public static final int dClipBottomLeftRadius = 2130968821;
        public static final int dClipBottomRightRadius = 2130968822;
        public static final int dClipTopLeftRadius = 2130968823;
        public static final int dClipTopRightRadius = 2130968824;
        public static final int dColonText = 2130968825;
        public static final int dColonTextColor = 2130968826;
        public static final int dColonTextMarginBottom = 2130968827;
        public static final int dColonTextMarginLeft = 2130968828;
        public static final int dColonTextMarginRight = 2130968829;
        public static final int dColonTextMarginTop = 2130968830;
        public static final int dColonTextSize = 2130968831;
        public static final int dCornerRadius = 2130968832;
        public static final int dCurrentTime = 2130968833;
        public static final int dFocusable = 2130968834;
        public static final int dFutureTime = 2130968835;
        public static final int dGravity = 2130968836;
        public static final int dHeight = 2130968837;
        public static final int dImageUrl = 2130968838;
        public static final int dItems = 2130968839;
        public static final int dLineBreakMode = 2130968840;
        public static final int dMarginBottom = 2130968841;
        public static final int dMarginLeft = 2130968842;
        public static final int dMarginRight = 2130968843;
        public static final int dMarginTop = 2130968844;
        public static final int dMaxLines = 2130968845;
        public static final int dMaxWidth = 2130968846;
        public static final int dOrientation = 2130968847;
        public static final int dPlaceHolder = 2130968848;
        public static final int dScaleType = 2130968849;
        public static final int dSeeMoreText = 2130968850;
        public static final int dSeeMoreTextColor = 2130968851;
        public static final int dSeeMoreTextMarginBottom = 2130968852;
        public static final int dSeeMoreTextMarginLeft = 2130968853;
        public static final int dSeeMoreTextMarginRight = 2130968854;
        public static final int dSeeMoreTextMarginTop = 2130968855;
        public static final int dSeeMoreTextSize = 2130968856;
        public static final int dStrikeThroughStyle = 2130968857;
        public static final int dText = 2130968858;
        public static final int dTextAlignment = 2130968859;
        public static final int dTextColor = 2130968860;
        public static final int dTextGravity = 2130968861;
        public static final int dTextSize = 2130968862;
        public static final int dTextStyle = 2130968863;
        public static final int dTextTheme = 2130968864;
        public static final int dTimerBackgroundColor = 2130968865;
        public static final int dTimerCornerRadius = 2130968866;
        public static final int dTimerText = 2130968867;
        public static final int dTimerTextColor = 2130968868;
        public static final int dTimerTextHeight = 2130968869;
        public static final int dTimerTextMarginBottom = 2130968870;
        public static final int dTimerTextMarginLeft = 2130968871;
        public static final int dTimerTextMarginRight = 2130968872;
        public static final int dTimerTextMarginTop = 2130968873;
        public static final int dTimerTextSize = 2130968874;
        public static final int dTimerTextWidth = 2130968875;
        public static final int dVisibility = 2130968876;
        public static final int dWeight = 2130968877;
        public static final int dWidth = 2130968878;
        /**
         * onLongTap and onTap sit apart from the consecutive d-prefixed run, but they are still
         * members of the dView array, at positions 21 and 22.
         */
        public static final int onLongTap = 2130969237;
        public static final int onTap = 2130969238;

        /**
         * The private constructor keeps this holder from being instantiated; the same pattern
         * repeats in every nested class.
         */
        private AttrIds() {
        }
    }

    /**
     * Drawable ids. The names skip from dinamicx_disunchk straight to dinamicx_uncheck, and the
     * values skip one number to match.
     */
    public static final class DrawableIds {
        public static final int dinamicx_checked = 2131231062;
        public static final int dinamicx_discheck = 2131231063;
        public static final int dinamicx_disunchk = 2131231064;
        public static final int dinamicx_uncheck = 2131231066;

        private DrawableIds() {
        }
    }

    /**
     * Layout ids, kept apart from ViewIds so that a layout id is not passed where a view id is
     * expected.
     */
    public static final class LayoutIds {
        public static final int activity_template_preview = 2131492940;
        public static final int dinamic = 2131493113;
        public static final int homepage_component_count_down_timer_view = 2131493159;

        private LayoutIds() {
        }
    }

    /**
     * Blocks creation of the outer holder; only its static members are meant to be used.
     */
    private DinamicResources() {
    }

    /**
     * String ids, referenced by number rather than by text.
     */
    public static final class StringIds {
        public static final int app_name = 2131755210;
        public static final int dinamic_string = 2131755327;
        public static final int parse_template_error = 2131756620;

        private StringIds() {
        }
    }

    /**
     * Attribute sets for each view kind. Each int[] lists attribute ids in ascending order, and
     * each ArrayName_AttrName constant is the position of that attribute in the array, counted
     * from zero.
     */
    public static final class StyleableIds {
        /**
         * Its three entries equal AttrIds.dAutoScrollDirection, dAutoScrollInterval and dItems,
         * which is why the positions below run 0, 1, 2 in that order.
         */
        public static final int[] dAutoCycleScrollView = {2130968816, 2130968817, 2130968839};
        public static final int dAutoCycleScrollView_dAutoScrollDirection = 0;
        public static final int dAutoCycleScrollView_dAutoScrollInterval = 1;
        public static final int dAutoCycleScrollView_dItems = 2;
        /**
         * Twenty-seven attribute ids, matched by positions 0 to 26. For example,
         * dCountView_dTimerText is 18, and dCountView[18] is 2130968867, the value of
         * AttrIds.dTimerText.
         */
        public static final int[] dCountView = {2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968833, 2130968835, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875};
        /**
         * Inserting an id anywhere in dCountView shifts the position of every later attribute, so
         * each constant after the insertion point would have to go up by one.
         */
        public static final int dCountView_dColonText = 0;
        public static final int dCountView_dColonTextColor = 1;
        public static final int dCountView_dColonTextMarginBottom = 2;
        public static final int dCountView_dColonTextMarginLeft = 3;
        public static final int dCountView_dColonTextMarginRight = 4;
        public static final int dCountView_dColonTextMarginTop = 5;
        public static final int dCountView_dColonTextSize = 6;
        public static final int dCountView_dCurrentTime = 7;
        public static final int dCountView_dFutureTime = 8;
        public static final int dCountView_dSeeMoreText = 9;
        public static final int dCountView_dSeeMoreTextColor = 10;
        public static final int dCountView_dSeeMoreTextMarginBottom = 11;
        public static final int dCountView_dSeeMoreTextMarginLeft = 12;
        public static final int dCountView_dSeeMoreTextMarginRight = 13;
        public static final int dCountView_dSeeMoreTextMarginTop = 14;
        public static final int dCountView_dSeeMoreTextSize = 15;
        public static final int dCountView_dTimerBackgroundColor = 16;
        public static final int dCountView_dTimerCornerRadius = 17;
        public static final int dCountView_dTimerText = 18;
        public static final int dCountView_dTimerTextColor = 19;
        public static final int dCountView_dTimerTextHeight = 20;
        public static final int dCountView_dTimerTextMarginBottom = 21;
        public static final int dCountView_dTimerTextMarginLeft = 22;
        public static final int dCountView_dTimerTextMarginRight = 23;
        public static final int dCountView_dTimerTextMarginTop = 24;
        public static final int dCountView_dTimerTextSize = 25;
        public static final int dCountView_dTimerTextWidth = 26;
        /**
         * Empty array with no position constants: reading attributes through it returns no
         * entries, so a frame layout takes only the attributes it shares through dView.
         */
        public static final int[] dFrameLayout = new int[0];
        /**
         * Positions 0 to 2 map to dImageUrl, dPlaceHolder and dScaleType, in the same ascending
         * order as their AttrIds values.
         */
        public static final int[] dImageView = {2130968838, 2130968848, 2130968849};
        public static final int dImageView_dImageUrl = 0;
        public static final int dImageView_dPlaceHolder = 1;
        public static final int dImageView_dScaleType = 2;
        /**
         * A single-entry set, so dOrientation is always read at position 0.
         */
        public static final int[] dLinearLayout = {2130968847};
        public static final int dLinearLayout_dOrientation = 0;
        /**
         * Like dFrameLayout, this array is empty and has no position constants.
         */
        public static final int[] dScrollLayout = new int[0];
        /**
         * Eleven text attributes. dLineBreakMode comes first because its id is the lowest, not
         * because of its name, so the positions follow the numbers rather than alphabetical order.
         */
        public static final int[] dTextView = {2130968840, 2130968845, 2130968846, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864};
        public static final int dTextView_dLineBreakMode = 0;
        public static final int dTextView_dMaxLines = 1;
        public static final int dTextView_dMaxWidth = 2;
        public static final int dTextView_dStrikeThroughStyle = 3;
        public static final int dTextView_dText = 4;
        public static final int dTextView_dTextAlignment = 5;
        public static final int dTextView_dTextColor = 6;
        public static final int dTextView_dTextGravity = 7;
        public static final int dTextView_dTextSize = 8;
        public static final int dTextView_dTextStyle = 9;
        public static final int dTextView_dTextTheme = 10;
        /**
         * Twenty-three attributes shared by views in general, from accessibility text to the tap
         * handlers. Position 10 holds dCornerRadius because its id falls between
         * dClipTopRightRadius and dFocusable.
         */
        public static final int[] dView = {2130968813, 2130968814, 2130968815, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968832, 2130968834, 2130968836, 2130968837, 2130968841, 2130968842, 2130968843, 2130968844, 2130968876, 2130968877, 2130968878, 2130969237, 2130969238};
        public static final int dView_dAccessibilityText = 0;
        public static final int dView_dAccessibilityTextHidden = 1;
        public static final int dView_dAlpha = 2;
        public static final int dView_dBackgroundColor = 3;
        public static final int dView_dBorderColor = 4;
        public static final int dView_dBorderWidth = 5;
        public static final int dView_dClipBottomLeftRadius = 6;
        public static final int dView_dClipBottomRightRadius = 7;
        public static final int dView_dClipTopLeftRadius = 8;
        public static final int dView_dClipTopRightRadius = 9;
        public static final int dView_dCornerRadius = 10;
        public static final int dView_dFocusable = 11;
        public static final int dView_dGravity = 12;
        public static final int dView_dHeight = 13;
        public static final int dView_dMarginBottom = 14;
        public static final int dView_dMarginLeft = 15;
        public static final int dView_dMarginRight = 16;
        public static final int dView_dMarginTop = 17;
        public static final int dView_dVisibility = 18;
        public static final int dView_dWeight = 19;
        public static final int dView_dWidth = 20;
        /**
         * dView[21] is 2130969237, equal to AttrIds.onLongTap, and dView[22] equals AttrIds.onTap;
         * these two are the last entries because their ids are the highest.
         */
        public static final int dView_onLongTap = 21;
        public static final int dView_onTap = 22;

        private StyleableIds() {
        }
    }

    /**
     * Style ids; only one style is listed.
     */
    public static final class Styles {
        public static final int Homepage_TextView_Base_Timer_Text = 2131820796;

        private Styles() {
        }
    }

    /**
     * View ids, listed in ascending numeric order, which here also matches the alphabetical order
     * of the names. Besides ids for views in layouts, this group holds names such as
     * dinamicViewParams and dx_tag_expanded_widget_on_view whose use is not shown here.
     */
    public static final class ViewIds {
        public static final int already_int_check_img = 2131296468;
        public static final int already_int_dis_check_img = 2131296469;
        public static final int already_int_dis_uncheck_img = 2131296470;
        public static final int already_int_uncheck_img = 2131296471;
        public static final int bold = 2131296530;
        public static final int center = 2131296661;
        public static final int centerBottom = 2131296662;
        public static final int centerTop = 2131296664;
        public static final int change_with_attribute = 2131296672;
        public static final int count_down_timer_view_container = 2131296779;
        public static final int dinamicBindDataList = 2131296870;
        public static final int dinamicCurrentImageName = 2131296871;
        public static final int dinamicImageName = 2131296872;
        public static final int dinamicKeyBoardListener = 2131296873;
        public static final int dinamicLayoutRadii = 2131296874;
        public static final int dinamicPropertyTag = 2131296875;
        public static final int dinamicSubData = 2131296876;
        public static final int dinamicTextWatcher = 2131296877;
        public static final int dinamicViewParams = 2131296878;
        public static final int dinamicViewResult = 2131296879;
        public static final int dinamicViewType = 2131296880;
        public static final int dinamicXWidgetNodeTag = 2131296881;
        public static final int dinamic_preview_back = 2131296882;
        public static final int dx_recycler_view_has_scroll_listener = 2131296924;
        public static final int dx_switch_background_off_color = 2131296925;
        public static final int dx_switch_background_on_color = 2131296926;
        public static final int dx_switch_set_background_on_view = 2131296927;
        public static final int dx_tag_expanded_widget_on_view = 2131296928;
        public static final int dx_tag_flatten_widget_on_view = 2131296929;
        public static final int end = 2131296949;
        public static final int horizontal = 2131297091;
        public static final int italic = 2131297191;
        public static final int left = 2131297380;
        public static final int leftBottom = 2131297381;
        public static final int leftCenter = 2131297382;
        public static final int leftTop = 2131297386;
        public static final int middle = 2131297582;
        public static final int need_int_check_img = 2131297634;
        public static final int need_int_dis_check_img = 2131297635;
        public static final int need_int_dis_uncheck_img = 2131297636;
        public static final int need_int_uncheck_img = 2131297637;
        public static final int none = 2131297645;
        public static final int normal = 2131297646;
        public static final int right = 2131297935;
        public static final int rightBottom = 2131297936;
        public static final int rightCenter = 2131297937;
        public static final int rightTop = 2131297938;
        public static final int rv_main_container = 2131297975;
        public static final int see_more_default = 2131298008;
        public static final int start = 2131298102;
        /**
         * tv_colon1, tv_colon2, tv_hours, tv_minutes and tv_seconds are separate ids, so each of
         * these views is looked up individually by its own constant.
         */
        public static final int tv_colon1 = 2131298381;
        public static final int tv_colon2 = 2131298382;
        public static final int tv_hours = 2131298428;
        public static final int tv_minutes = 2131298447;
        public static final int tv_seconds = 2131298500;
        public static final int vertical = 2131298610;

        /**
         * Private, as in the other holders, so ViewIds serves only as a group of constants.
         */
        private ViewIds() {
        }
    }
}
