/*
 * Holds one named int identifier for each of 170 entries as public static final fields of a class
 * that cannot be instantiated, so callers read the values directly by field name. The identifiers
 * run consecutively from 2131689472 to 2131689641, in the same order as the alphabetically sorted
 * field names, so no two fields share a value. Nothing in the class computes or changes these
 * numbers at run time; each one is a compile-time constant fixed by its initializer.
 */
package us.renbenix.effecttable;

/**
 * Declared final so no subclass can add to or shadow the table; every member is static, so the
 * class serves only as a namespace for the constants.
 */
public final class R$raw
{
    /**
     * Each initializer narrows a long literal to int; the largest value here, 2131689641, is below
     * Integer.MAX_VALUE of 2147483647, so the cast keeps every number unchanged and positive.
     * Because the field is static final with a constant initializer, Java inlines the value into
     * any class that reads it, so an edit to a number here only reaches code that is recompiled
     * against this class.
     */
    public static final int afternoon = (int)2131689472L;
    public static final int amber = (int)2131689473L;
    public static final int b_w = (int)2131689474L;
    public static final int black = (int)2131689475L;
    public static final int blacklead = (int)2131689476L;
    /**
     * In hex the first field's value is 0x7F0F0000, and the upper 16 bits stay 0x7F0F for every
     * field while only the low 16 bits count up from 0. Short names such as c1 through c8 follow
     * the same rule as the rest: c1 is 2131689477, five past the first field, with low half
     * 0x0005.
     */
    public static final int c1 = (int)2131689477L;
    public static final int c2 = (int)2131689478L;
    public static final int c3 = (int)2131689479L;
    public static final int c4 = (int)2131689480L;
    public static final int c5 = (int)2131689481L;
    public static final int c6 = (int)2131689482L;
    public static final int c7 = (int)2131689483L;
    public static final int c8 = (int)2131689484L;
    public static final int calm = (int)2131689485L;
    public static final int cola = (int)2131689486L;
    public static final int colorful = (int)2131689487L;
    public static final int colorful_big_show = (int)2131689488L;
    public static final int cyan = (int)2131689489L;
    public static final int debbie = (int)2131689490L;
    public static final int deep = (int)2131689491L;
    public static final int doona = (int)2131689492L;
    public static final int ektar = (int)2131689493L;
    public static final int elegant = (int)2131689494L;
    public static final int enhance = (int)2131689495L;
    public static final int eunjin = (int)2131689496L;
    public static final int fall = (int)2131689497L;
    public static final int fashion = (int)2131689498L;
    public static final int film = (int)2131689499L;
    public static final int film_flex = (int)2131689500L;
    /**
     * Numbered variants and the _big_show entry sort directly after their base name, so a base
     * name and its variants occupy one contiguous run of values, here 2131689501 through
     * 2131689506.
     */
    public static final int fiorenza = (int)2131689501L;
    public static final int fiorenza1 = (int)2131689502L;
    public static final int fiorenza2 = (int)2131689503L;
    public static final int fiorenza3 = (int)2131689504L;
    public static final int fiorenza4 = (int)2131689505L;
    public static final int fiorenza_big_show = (int)2131689506L;
    public static final int fresh = (int)2131689507L;
    public static final int frozen = (int)2131689508L;
    public static final int fuji = (int)2131689509L;
    public static final int funny = (int)2131689510L;
    public static final int gold = (int)2131689511L;
    public static final int golden_beach = (int)2131689512L;
    public static final int golden_beach1 = (int)2131689513L;
    public static final int golden_beach2 = (int)2131689514L;
    public static final int golden_beach3 = (int)2131689515L;
    public static final int golden_beach_big_show = (int)2131689516L;
    public static final int gothic = (int)2131689517L;
    public static final int grace = (int)2131689518L;
    public static final int greenis = (int)2131689519L;
    public static final int hdr = (int)2131689520L;
    public static final int helsinki = (int)2131689521L;
    public static final int helsinki1 = (int)2131689522L;
    public static final int helsinki2 = (int)2131689523L;
    public static final int helsinki3 = (int)2131689524L;
    public static final int helsinki_big_show = (int)2131689525L;
    public static final int holiday_sky = (int)2131689526L;
    public static final int holiday_sky_big_show = (int)2131689527L;
    public static final int hongkong = (int)2131689528L;
    public static final int hongkong1 = (int)2131689529L;
    public static final int hongkong2 = (int)2131689530L;
    public static final int hongkong3 = (int)2131689531L;
    public static final int hongkong_big_show = (int)2131689532L;
    public static final int hyejin = (int)2131689533L;
    public static final int hyori = (int)2131689534L;
    public static final int iceland = (int)2131689535L;
    public static final int inkwell = (int)2131689536L;
    public static final int jelly = (int)2131689537L;
    public static final int kamakura = (int)2131689538L;
    public static final int kamakura1 = (int)2131689539L;
    public static final int kamakura2 = (int)2131689540L;
    public static final int kamakura3 = (int)2131689541L;
    public static final int kamakura4 = (int)2131689542L;
    public static final int kamakura_big_show = (int)2131689543L;
    public static final int korean_style = (int)2131689544L;
    /**
     * Suffixed entries are separate fields with their own identifiers; nothing in this class ties
     * a suffixed name to its base name, so each is an independent constant.
     */
    public static final int korean_style_in = (int)2131689545L;
    public static final int korean_style_india = (int)2131689546L;
    public static final int korean_style_pt = (int)2131689547L;
    public static final int korean_style_th = (int)2131689548L;
    public static final int las = (int)2131689549L;
    /**
     * Zero-padded suffixes keep these eight fields in numeric order under alphabetical sorting, so
     * las_001 through las_008 map to 2131689550 through 2131689557 in step.
     */
    public static final int las_001 = (int)2131689550L;
    public static final int las_002 = (int)2131689551L;
    public static final int las_003 = (int)2131689552L;
    public static final int las_004 = (int)2131689553L;
    public static final int las_005 = (int)2131689554L;
    public static final int las_006 = (int)2131689555L;
    public static final int las_007 = (int)2131689556L;
    public static final int las_008 = (int)2131689557L;
    public static final int lazy = (int)2131689558L;
    public static final int leaden = (int)2131689559L;
    public static final int lens = (int)2131689560L;
    public static final int light_color = (int)2131689561L;
    public static final int light_color_in = (int)2131689562L;
    public static final int light_color_india = (int)2131689563L;
    public static final int light_color_pt = (int)2131689564L;
    public static final int light_color_th = (int)2131689565L;
    public static final int lightcool = (int)2131689566L;
    public static final int lightsunshine = (int)2131689567L;
    public static final int lightwarm = (int)2131689568L;
    public static final int loft = (int)2131689569L;
    public static final int lomo = (int)2131689570L;
    public static final int magic_skin = (int)2131689571L;
    public static final int magic_skin_in = (int)2131689572L;
    public static final int magic_skin_india = (int)2131689573L;
    public static final int magic_skin_pt = (int)2131689574L;
    public static final int magic_skin_th = (int)2131689575L;
    public static final int magic_sky = (int)2131689576L;
    public static final int magicfish = (int)2131689577L;
    public static final int magicfish_big_show = (int)2131689578L;
    public static final int manhattan = (int)2131689579L;
    public static final int manhattan1 = (int)2131689580L;
    public static final int manhattan2 = (int)2131689581L;
    public static final int manhattan3 = (int)2131689582L;
    public static final int manhattan4 = (int)2131689583L;
    public static final int manhattan_big_show = (int)2131689584L;
    public static final int maple = (int)2131689585L;
    public static final int memory = (int)2131689586L;
    public static final int miyeon = (int)2131689587L;
    public static final int mofasecai = (int)2131689588L;
    public static final int mofasecai_big_show = (int)2131689589L;
    public static final int movie = (int)2131689590L;
    /**
     * Because the values are consecutive with no gaps, a new field cannot take a value between two
     * existing ones without every later field being renumbered, and any such number saved outside
     * the process would then refer to a different field.
     */
    public static final int normal = (int)2131689591L;
    public static final int origin = (int)2131689592L;
    public static final int passion = (int)2131689593L;
    public static final int polaroid = (int)2131689594L;
    public static final int pop = (int)2131689595L;
    public static final int pop_big_show = (int)2131689596L;
    public static final int portra = (int)2131689597L;
    public static final int profoto = (int)2131689598L;
    public static final int prospect = (int)2131689599L;
    public static final int rokkor = (int)2131689600L;
    public static final int rosy = (int)2131689601L;
    public static final int seoul = (int)2131689602L;
    public static final int seoul1 = (int)2131689603L;
    public static final int seoul2 = (int)2131689604L;
    public static final int seoul3 = (int)2131689605L;
    public static final int seoul4 = (int)2131689606L;
    public static final int seoul_big_show = (int)2131689607L;
    public static final int seulki = (int)2131689608L;
    public static final int sexy_lips = (int)2131689609L;
    public static final int silk = (int)2131689610L;
    public static final int sketch = (int)2131689611L;
    public static final int skinbw = (int)2131689612L;
    public static final int skinfresh = (int)2131689613L;
    public static final int skinlight = (int)2131689614L;
    public static final int skinsweet = (int)2131689615L;
    public static final int stack = (int)2131689616L;
    public static final int starry_night = (int)2131689617L;
    public static final int sunny = (int)2131689618L;
    public static final int sunshine = (int)2131689619L;
    public static final int superia = (int)2131689620L;
    public static final int sweet = (int)2131689621L;
    public static final int time = (int)2131689622L;
    public static final int tokyo = (int)2131689623L;
    public static final int tokyo1 = (int)2131689624L;
    public static final int tokyo2 = (int)2131689625L;
    public static final int tokyo3 = (int)2131689626L;
    public static final int tokyo_big_show = (int)2131689627L;
    public static final int twilight = (int)2131689628L;
    public static final int ultramax = (int)2131689629L;
    public static final int velvia = (int)2131689630L;
    public static final int vista = (int)2131689631L;
    public static final int xtra = (int)2131689632L;
    public static final int youthful = (int)2131689633L;
    public static final int yummy = (int)2131689634L;
    public static final int yummy_y1 = (int)2131689635L;
    public static final int yummy_y2 = (int)2131689636L;
    public static final int yummy_y3 = (int)2131689637L;
    public static final int yummy_y4 = (int)2131689638L;
    public static final int yummy_y5 = (int)2131689639L;
    public static final int yummy_y6 = (int)2131689640L;
    /**
     * The last field has low half 0xA9, which is 169, matching its position as the 170th field
     * counted from zero.
     */
    public static final int yuri = (int)2131689641L;
    
    /**
     * Private and empty so the class cannot be instantiated from outside; the constants are the
     * only members meant to be used.
     */
    private R$raw() {
    }
}
