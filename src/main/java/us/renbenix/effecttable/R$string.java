/*
 * Maps each string name to a fixed int, one public constant per name, with no logic and no
 * instances. Calling code passes a constant from here to whatever lookup turns the int into text,
 * and it should always refer to the name rather than the number. The values are opaque handles.
 * The shown list rises strictly from top to bottom, with names in character-code order, but the
 * numbers are not contiguous. Any code that derives one id from another by arithmetic would
 * therefore pick the wrong entry or one that has no name here.
 */
package us.renbenix.effecttable;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * and serves purely as a namespace for its static constants.
 */
public final class R$string {

  /**
   * Each field is a static final int set to a literal, which makes it a compile-time constant
   * under Java rules. Classes that read it have the number copied into their own bytecode, so
   * editing a value here changes callers only once they are recompiled too. This first run of
   * names shares one prefix and takes values from 0x7f10000f up to 0x7f100035 without a gap.
   */
  public static final int abc_action_bar_home_description = 0x7f10000f;
  public static final int abc_action_bar_up_description = 0x7f100010;
  public static final int abc_action_menu_overflow_description = 0x7f100011;
  public static final int abc_action_mode_done = 0x7f100012;
  public static final int abc_activity_chooser_view_see_all = 0x7f100013;
  public static final int abc_activitychooserview_choose_application = 0x7f100014;
  public static final int abc_capital_off = 0x7f100015;
  public static final int abc_capital_on = 0x7f100016;
  public static final int abc_font_family_body_1_material = 0x7f100017;
  public static final int abc_font_family_body_2_material = 0x7f100018;
  public static final int abc_font_family_button_material = 0x7f100019;
  public static final int abc_font_family_caption_material = 0x7f10001a;
  public static final int abc_font_family_display_1_material = 0x7f10001b;
  public static final int abc_font_family_display_2_material = 0x7f10001c;
  public static final int abc_font_family_display_3_material = 0x7f10001d;
  public static final int abc_font_family_display_4_material = 0x7f10001e;
  public static final int abc_font_family_headline_material = 0x7f10001f;
  public static final int abc_font_family_menu_material = 0x7f100020;
  public static final int abc_font_family_subhead_material = 0x7f100021;
  public static final int abc_font_family_title_material = 0x7f100022;
  public static final int abc_menu_alt_shortcut_label = 0x7f100023;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f100024;
  public static final int abc_menu_delete_shortcut_label = 0x7f100025;
  public static final int abc_menu_enter_shortcut_label = 0x7f100026;
  public static final int abc_menu_function_shortcut_label = 0x7f100027;
  public static final int abc_menu_meta_shortcut_label = 0x7f100028;
  public static final int abc_menu_shift_shortcut_label = 0x7f100029;
  public static final int abc_menu_space_shortcut_label = 0x7f10002a;
  public static final int abc_menu_sym_shortcut_label = 0x7f10002b;
  public static final int abc_prepend_shortcut_label = 0x7f10002c;
  public static final int abc_search_hint = 0x7f10002d;
  public static final int abc_searchview_description_clear = 0x7f10002e;
  public static final int abc_searchview_description_query = 0x7f10002f;
  public static final int abc_searchview_description_search = 0x7f100030;
  public static final int abc_searchview_description_submit = 0x7f100031;
  public static final int abc_searchview_description_voice = 0x7f100032;
  public static final int abc_shareactionprovider_share_with = 0x7f100033;
  public static final int abc_shareactionprovider_share_with_application = 0x7f100034;
  public static final int abc_toolbar_collapse_description = 0x7f100035;
  /**
   * Ids skip numbers here: above is 0x7f100036 and afternoon is 0x7f100038, a step of two. Code
   * that walks from one id to the next by adding 1 would land on 0x7f100037, which no field in
   * this class carries.
   */
  public static final int above = 0x7f100036;
  public static final int afternoon = 0x7f100038;
  public static final int alley = 0x7f100039;
  public static final int amber = 0x7f10003b;
  public static final int app_name = 0x7f10003c;
  public static final int aurora = 0x7f10003e;
  public static final int auto = 0x7f10003f;
  /**
   * The ordering is by character code, not dictionary order. The underscore (0x5F) sorts before
   * lowercase letters (0x61 and up), so b_w at 0x7f100040 comes before balance at 0x7f100041.
   */
  public static final int b_w = 0x7f100040;
  public static final int balance = 0x7f100041;
  public static final int below = 0x7f100042;
  public static final int black = 0x7f100044;
  public static final int blacklead = 0x7f100045;
  public static final int bright = 0x7f100047;
  /**
   * Shorter names that are a prefix of longer ones sort first. That puts c3 (0x7f10004b) directly
   * before c360_colorful_01 (0x7f10004c), and c4 (0x7f100074) resumes only after the whole c360_
   * block ends at c360_pop_12 (0x7f100073).
   */
  public static final int c1 = 0x7f100049;
  public static final int c2 = 0x7f10004a;
  public static final int c3 = 0x7f10004b;
  /**
   * The zero-padded suffixes keep this numbered series in numeric order, so 01 through 09 occupy
   * consecutive values 0x7f10004c to 0x7f100054.
   */
  public static final int c360_colorful_01 = 0x7f10004c;
  public static final int c360_colorful_02 = 0x7f10004d;
  public static final int c360_colorful_03 = 0x7f10004e;
  public static final int c360_colorful_04 = 0x7f10004f;
  public static final int c360_colorful_05 = 0x7f100050;
  public static final int c360_colorful_06 = 0x7f100051;
  public static final int c360_colorful_07 = 0x7f100052;
  public static final int c360_colorful_08 = 0x7f100053;
  public static final int c360_colorful_09 = 0x7f100054;
  /**
   * Numbered names in a series are not guaranteed to get consecutive values: c360_colorful_09 is
   * 0x7f100054 but c360_colorful_10 is 0x7f100056. An index into a series has to be mapped through
   * the names, not added to the first id.
   */
  public static final int c360_colorful_10 = 0x7f100056;
  public static final int c360_magicfish_m01 = 0x7f10005f;
  public static final int c360_magicfish_m02 = 0x7f100060;
  public static final int c360_magicfish_m03 = 0x7f100061;
  public static final int c360_magicfish_m04 = 0x7f100062;
  public static final int c360_magicfish_m05 = 0x7f100063;
  public static final int c360_magicfish_m06 = 0x7f100064;
  public static final int c360_magicfish_m07 = 0x7f100065;
  public static final int c360_magicfish_m08 = 0x7f100066;
  public static final int c360_magicfish_m09 = 0x7f100067;
  public static final int c360_pop_01 = 0x7f100068;
  /**
   * Suffix numbers in a series may also skip. This constant follows c360_pop_01 directly, so a
   * loop that builds names from 01 to 12 would ask for a name this class does not declare.
   */
  public static final int c360_pop_03 = 0x7f10006a;
  public static final int c360_pop_04 = 0x7f10006b;
  public static final int c360_pop_05 = 0x7f10006c;
  public static final int c360_pop_06 = 0x7f10006d;
  public static final int c360_pop_07 = 0x7f10006e;
  public static final int c360_pop_08 = 0x7f10006f;
  public static final int c360_pop_09 = 0x7f100070;
  public static final int c360_pop_10 = 0x7f100071;
  public static final int c360_pop_11 = 0x7f100072;
  public static final int c360_pop_12 = 0x7f100073;
  /**
   * From here the plain one-letter-and-digit names continue at 0x7f100074 up to c8 at 0x7f100078.
   * They remain separate entries from the c360_ series above, despite the shared leading
   * characters.
   */
  public static final int c4 = 0x7f100074;
  public static final int c5 = 0x7f100075;
  public static final int c6 = 0x7f100076;
  public static final int c7 = 0x7f100077;
  public static final int c8 = 0x7f100078;
  public static final int calm = 0x7f10007d;
  public static final int cola = 0x7f100085;
  public static final int cold = 0x7f100086;
  /**
   * color and colorful are distinct constants one apart (0x7f100087 and 0x7f100088). A name match
   * used to pick an id must be exact, not a prefix test.
   */
  public static final int color = 0x7f100087;
  public static final int colorful = 0x7f100088;
  public static final int cool = 0x7f10009c;
  public static final int cyan = 0x7f10009f;
  public static final int debbie = 0x7f1000a2;
  public static final int deep = 0x7f1000a3;
  public static final int doona = 0x7f1000a7;
  public static final int ektar = 0x7f1000aa;
  public static final int elegant = 0x7f1000ab;
  public static final int enhance = 0x7f1000ad;
  public static final int eunjin = 0x7f1000ae;
  public static final int eventide = 0x7f1000af;
  public static final int fairytale = 0x7f1000b6;
  public static final int fall = 0x7f1000b7;
  public static final int fashion = 0x7f1000b8;
  public static final int film = 0x7f1000bf;
  /**
   * film_flex sits between film and fiorenza because the underscore after film sorts before the
   * letter i in fiorenza.
   */
  public static final int film_flex = 0x7f1000c0;
  public static final int fiorenza = 0x7f1000c1;
  public static final int fiorenza1 = 0x7f1000c2;
  public static final int fiorenza2 = 0x7f1000c3;
  public static final int fiorenza3 = 0x7f1000c4;
  public static final int fiorenza4 = 0x7f1000c5;
  public static final int fish_eye = 0x7f1000c7;
  public static final int fresh = 0x7f1000c8;
  public static final int frozen = 0x7f1000c9;
  public static final int fuji = 0x7f1000ca;
  public static final int funny = 0x7f1000cb;
  public static final int galaxy = 0x7f1000cc;
  public static final int gardens = 0x7f1000cd;
  public static final int glossy = 0x7f1000d0;
  public static final int gold = 0x7f1000d2;
  public static final int golden_beach = 0x7f1000d3;
  public static final int golden_beach1 = 0x7f1000d4;
  public static final int golden_beach2 = 0x7f1000d5;
  public static final int golden_beach3 = 0x7f1000d6;
  public static final int gothic = 0x7f1000db;
  public static final int grace = 0x7f1000dc;
  public static final int greenis = 0x7f1000df;
  /**
   * The hdr_ entries follow the bare hdr at consecutive values 0x7f1000e4 to 0x7f1000e9, after
   * which helsinki starts at 0x7f1000ea.
   */
  public static final int hdr = 0x7f1000e3;
  public static final int hdr_bright = 0x7f1000e4;
  public static final int hdr_classic = 0x7f1000e5;
  public static final int hdr_light = 0x7f1000e6;
  public static final int hdr_primary = 0x7f1000e7;
  public static final int hdr_soft = 0x7f1000e8;
  public static final int hdr_storm = 0x7f1000e9;
  public static final int helsinki = 0x7f1000ea;
  public static final int helsinki1 = 0x7f1000eb;
  public static final int helsinki2 = 0x7f1000ec;
  public static final int helsinki3 = 0x7f1000ed;
  /**
   * Numbered variants in this class come in two forms: some are written directly after the base
   * name, as with helsinki1, and others use a padded _01 suffix, as here. Code that forms these
   * names must match the exact spelling each series uses.
   */
  public static final int holiday_sky = 0x7f1000ef;
  public static final int holiday_sky_01 = 0x7f1000f0;
  public static final int holiday_sky_02 = 0x7f1000f1;
  public static final int holiday_sky_03 = 0x7f1000f2;
  public static final int holiday_sky_04 = 0x7f1000f3;
  public static final int holiday_sky_05 = 0x7f1000f4;
  public static final int holiday_sky_06 = 0x7f1000f5;
  public static final int hongkong = 0x7f1000f6;
  public static final int hongkong1 = 0x7f1000f7;
  public static final int hongkong2 = 0x7f1000f8;
  public static final int hongkong3 = 0x7f1000f9;
  public static final int hyejin = 0x7f1000fb;
  public static final int hyori = 0x7f1000fc;
  public static final int iceland = 0x7f1000fd;
  public static final int indoor = 0x7f100101;
  public static final int inkwell = 0x7f100102;
  public static final int intense = 0x7f100105;
  public static final int inverse = 0x7f100106;
  public static final int jelly = 0x7f100107;
  public static final int kamakura = 0x7f100109;
  public static final int kamakura1 = 0x7f10010a;
  public static final int kamakura2 = 0x7f10010b;
  public static final int kamakura3 = 0x7f10010c;
  public static final int kamakura4 = 0x7f10010d;
  public static final int korean_style = 0x7f10010e;
  public static final int lapland = 0x7f10010f;
  public static final int laputa = 0x7f100110;
  /**
   * las_001 to las_008 use three-digit padding, a third numbering form alongside the unpadded and
   * two-digit ones.
   */
  public static final int las = 0x7f100111;
  public static final int las_001 = 0x7f100112;
  public static final int las_002 = 0x7f100113;
  public static final int las_003 = 0x7f100114;
  public static final int las_004 = 0x7f100115;
  public static final int las_005 = 0x7f100116;
  public static final int las_006 = 0x7f100117;
  public static final int las_007 = 0x7f100118;
  public static final int las_008 = 0x7f100119;
  public static final int lazy = 0x7f10011c;
  public static final int leaden = 0x7f10011d;
  public static final int left_mirror = 0x7f10011e;
  public static final int lens = 0x7f10011f;
  public static final int light = 0x7f100120;
  /**
   * light_color (0x7f100121) precedes lightcool (0x7f100122) because the underscore sorts before
   * c. The same rule places magic_sky before magicfish below.
   */
  public static final int light_color = 0x7f100121;
  public static final int lightcool = 0x7f100122;
  public static final int lightsunshine = 0x7f100123;
  public static final int lightwarm = 0x7f100124;
  public static final int loft = 0x7f10012c;
  public static final int lomo = 0x7f10012d;
  public static final int magic_skin = 0x7f10012e;
  public static final int magic_sky = 0x7f10012f;
  public static final int magicfish = 0x7f100130;
  public static final int manhattan = 0x7f100131;
  public static final int manhattan1 = 0x7f100132;
  public static final int manhattan2 = 0x7f100133;
  public static final int manhattan3 = 0x7f100134;
  public static final int manhattan4 = 0x7f100135;
  public static final int maple = 0x7f100136;
  public static final int memory = 0x7f100137;
  public static final int meteor = 0x7f100138;
  public static final int miyeon = 0x7f10013a;
  /**
   * mofasecai is the base name, and its nine underscore-suffixed variants take the next values in
   * a row, 0x7f10013c through 0x7f100144.
   */
  public static final int mofasecai = 0x7f10013b;
  public static final int mofasecai_juzicheng = 0x7f10013c;
  public static final int mofasecai_mofaxiatian = 0x7f10013d;
  public static final int mofasecai_ningmenghuang = 0x7f10013e;
  public static final int mofasecai_senzhilv = 0x7f10013f;
  public static final int mofasecai_shenhailan = 0x7f100140;
  public static final int mofasecai_taohuahong = 0x7f100141;
  public static final int mofasecai_tiankonglan = 0x7f100142;
  public static final int mofasecai_xunyizi = 0x7f100143;
  public static final int mofasecai_zhongguohong = 0x7f100144;
  public static final int movie = 0x7f10014b;
  public static final int nagrand = 0x7f10014e;
  public static final int natural = 0x7f10014f;
  public static final int nebula = 0x7f100150;
  public static final int night = 0x7f100152;
  public static final int normal = 0x7f100155;
  public static final int orbital = 0x7f100160;
  public static final int origin = 0x7f100161;
  public static final int paint = 0x7f100162;
  public static final int passion = 0x7f100163;
  public static final int polaroid = 0x7f10016a;
  public static final int pop = 0x7f10016b;
  public static final int portra = 0x7f10016c;
  public static final int profoto = 0x7f10016e;
  public static final int prospect = 0x7f100170;
  /**
   * The name right_mirro is declared exactly as written, so any reference elsewhere must use this
   * spelling or it will not compile against this class.
   */
  public static final int right_mirro = 0x7f100187;
  public static final int rokkor = 0x7f100188;
  public static final int rosy = 0x7f100189;
  /**
   * This name shares the value space with the effect names around it. Its value 0x7f100198 falls
   * between rokkor and seoul in the same sequence, so no range check can separate one group of
   * names from another.
   */
  public static final int search_menu_title = 0x7f100198;
  public static final int seoul = 0x7f10019a;
  public static final int seoul1 = 0x7f10019b;
  public static final int seoul2 = 0x7f10019c;
  public static final int seoul3 = 0x7f10019d;
  public static final int seoul4 = 0x7f10019e;
  public static final int seulki = 0x7f1001a5;
  public static final int sexy_lips = 0x7f1001a6;
  public static final int silk = 0x7f1001bd;
  public static final int sketch = 0x7f1001bf;
  public static final int skinbw = 0x7f1001c0;
  public static final int skinfresh = 0x7f1001c1;
  public static final int skinlight = 0x7f1001c2;
  public static final int skinsweet = 0x7f1001c3;
  public static final int starry_night = 0x7f1001c9;
  /**
   * status_bar_notification_info_overflow sits between starry_night and sunny purely by character
   * order: star sorts before stat because r comes before t.
   */
  public static final int status_bar_notification_info_overflow = 0x7f1001ca;
  public static final int sunny = 0x7f1001cb;
  public static final int sunshine = 0x7f1001cc;
  public static final int superia = 0x7f1001cd;
  public static final int surreal = 0x7f1001ce;
  public static final int sweet = 0x7f1001cf;
  public static final int thunder = 0x7f1001d8;
  public static final int time = 0x7f1001d9;
  public static final int tokyo = 0x7f1001f7;
  public static final int tokyo1 = 0x7f1001f8;
  public static final int tokyo2 = 0x7f1001f9;
  public static final int tokyo3 = 0x7f1001fa;
  /**
   * There is a large jump here: tokyo3 is 0x7f1001fa and twilight is 0x7f100274. No range of
   * values between two named ids can be assumed to hold only names from this list.
   */
  public static final int twilight = 0x7f100274;
  public static final int ultramax = 0x7f100276;
  public static final int utopia = 0x7f10027b;
  public static final int velvia = 0x7f10027c;
  /**
   * Another wide jump follows, from velvia at 0x7f10027c to vista at 0x7f1002bf.
   */
  public static final int vista = 0x7f1002bf;
  public static final int volcano = 0x7f1002c0;
  public static final int warm = 0x7f1002c1;
  public static final int xtra = 0x7f1002c8;
  public static final int years = 0x7f1002c9;
  public static final int youthful = 0x7f1002cd;
  public static final int yummy = 0x7f1002ce;
  /**
   * yummy_y1 to yummy_y6 run consecutively from 0x7f1002cf to 0x7f1002d4, directly after the base
   * yummy at 0x7f1002ce.
   */
  public static final int yummy_y1 = 0x7f1002cf;
  public static final int yummy_y2 = 0x7f1002d0;
  public static final int yummy_y3 = 0x7f1002d1;
  public static final int yummy_y4 = 0x7f1002d2;
  public static final int yummy_y5 = 0x7f1002d3;
  public static final int yummy_y6 = 0x7f1002d4;
  /**
   * yuri holds the largest value in the class, 0x7f1002d5. Every value here stays below
   * 0x80000000, so each one is a positive int and keeps its order under signed comparison.
   */
  public static final int yuri = 0x7f1002d5;

  /**
   * Being private and empty, the constructor stops other classes from creating instances, so the
   * fields are reachable only through the class name.
   */
  private R$string() {}
}
