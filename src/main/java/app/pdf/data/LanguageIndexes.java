/*
 * Exposes the language names and flag drawables that the language pickers show. Both arrays share
 * one order with ToastHelper's translation and speech columns, so one index picks the same
 * language in all of them.
 */
package app.pdf.data;

import com.norralin.all.pdf.converter.pdf.reader.translate.all.R;

/**
 * The language list the pickers show: names and flags, indexed like the tables of ToastHelper.
 */
public class LanguageIndexes {

    /**
     * Taken from the keys of a LinkedHashMap, so the names come in ToastHelper's table order.
     * Reading it triggers ToastHelper's static setup, which fills that map first. A repeated
     * language name there would collapse into one key and shift every later name against FLAGS.
     */
    public static final String[] NAMES = ToastHelper.languageCodes.keySet().toArray(new String[0]);

    /**
     * Each entry is the flag of the language at the same index in NAMES: 109 entries in table
     * order, so that, for example, index 21 is English in both. A language added to or moved in
     * ToastHelper's table needs its flag at the same position here.
     */
    public static final int[] FLAGS = {
            R.drawable.flag_af, R.drawable.flag_sq, R.drawable.flag_am, R.drawable.flag_ar, R.drawable.flag_hy, R.drawable.flag_az,
            R.drawable.flag_eu, R.drawable.flag_be, R.drawable.flag_bn, R.drawable.flag_bs, R.drawable.flag_bg, R.drawable.flag_ca,
            R.drawable.flag_ceb, R.drawable.flag_ny, R.drawable.flag_zh_cn, R.drawable.flag_zh_tw, R.drawable.flag_co, R.drawable.flag_hr,
            R.drawable.flag_cs, R.drawable.flag_da, R.drawable.flag_nl, R.drawable.flag_en, R.drawable.flag_eo, R.drawable.flag_et,
            R.drawable.flag_tl, R.drawable.flag_fi, R.drawable.flag_fr, R.drawable.flag_fy, R.drawable.flag_gl, R.drawable.flag_ka,
            R.drawable.flag_de, R.drawable.flag_el, R.drawable.flag_gu, R.drawable.flag_ht, R.drawable.flag_ha, R.drawable.flag_haw,
            R.drawable.flag_iw, R.drawable.flag_hi, R.drawable.flag_hmn, R.drawable.flag_hu, R.drawable.flag_is, R.drawable.flag_ig,
            R.drawable.flag_id, R.drawable.flag_ga, R.drawable.flag_it, R.drawable.flag_ja, R.drawable.flag_jw, R.drawable.flag_kn,
            R.drawable.flag_kk, R.drawable.flag_km, R.drawable.flag_rw, R.drawable.flag_ko, R.drawable.flag_ku, R.drawable.flag_ky,
            R.drawable.flag_lo, R.drawable.flag_la, R.drawable.flag_lv, R.drawable.flag_lt, R.drawable.flag_lb, R.drawable.flag_mk,
            R.drawable.flag_mg, R.drawable.flag_ms, R.drawable.flag_ml, R.drawable.flag_mt, R.drawable.flag_mi, R.drawable.flag_mr,
            R.drawable.flag_mn, R.drawable.flag_my, R.drawable.flag_ne, R.drawable.flag_no, R.drawable.flag_or, R.drawable.flag_ps,
            R.drawable.flag_fa, R.drawable.flag_pl, R.drawable.flag_pt, R.drawable.flag_pa, R.drawable.flag_ro, R.drawable.flag_ru,
            R.drawable.flag_sm, R.drawable.flag_gd, R.drawable.flag_sr, R.drawable.flag_st, R.drawable.flag_sn, R.drawable.flag_sd,
            R.drawable.flag_si, R.drawable.flag_sk, R.drawable.flag_sl, R.drawable.flag_so, R.drawable.flag_es, R.drawable.flag_su,
            R.drawable.flag_sw, R.drawable.flag_sv, R.drawable.flag_tg, R.drawable.flag_ta, R.drawable.flag_tt, R.drawable.flag_te,
            R.drawable.flag_th, R.drawable.flag_tr, R.drawable.flag_tk, R.drawable.flag_uk, R.drawable.flag_ur, R.drawable.flag_ug,
            R.drawable.flag_uz, R.drawable.flag_vi, R.drawable.flag_cy, R.drawable.flag_xh, R.drawable.flag_yi, R.drawable.flag_yo,
            R.drawable.flag_zu
    };
}
