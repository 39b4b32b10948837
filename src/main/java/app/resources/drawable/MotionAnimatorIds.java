/*
 * Holds 19 named int constants, listed alphabetically, whose values climb by exactly one with no
 * gaps from 2130837504 to 2130837522. That whole range lies below 2131165190, the smallest value
 * in DrawableIds, so no constant here equals one there. As there, javac inlines each value into
 * the classes that read it, so a changed number reaches them only after they are rebuilt.
 */
package app.resources.drawable;

public final class MotionAnimatorIds
{
    public static final int design_appbar_state_list_animator = 2130837504;
    public static final int design_fab_hide_motion_spec = 2130837505;
    public static final int design_fab_show_motion_spec = 2130837506;
    public static final int linear_indeterminate_line1_head_interpolator = 2130837507;
    public static final int linear_indeterminate_line1_tail_interpolator = 2130837508;
    public static final int linear_indeterminate_line2_head_interpolator = 2130837509;
    public static final int linear_indeterminate_line2_tail_interpolator = 2130837510;
    public static final int mtrl_btn_state_list_anim = 2130837511;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837512;
    public static final int mtrl_card_state_list_anim = 2130837513;
    public static final int mtrl_chip_state_list_anim = 2130837514;
    public static final int mtrl_extended_fab_change_size_motion_spec = 2130837515;
    public static final int mtrl_extended_fab_hide_motion_spec = 2130837516;
    public static final int mtrl_extended_fab_show_motion_spec = 2130837517;
    public static final int mtrl_extended_fab_state_list_animator = 2130837518;
    public static final int mtrl_fab_hide_motion_spec = 2130837519;
    public static final int mtrl_fab_show_motion_spec = 2130837520;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837521;
    /**
     * The last of the run, 2130837504 plus 18, one step per preceding line.
     */
    public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837522;
}
