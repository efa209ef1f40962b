/*
 * Holds 28 public constant int arrays of IDs and nothing else, and the private constructor stops
 * other classes creating instances. Within every array the IDs run in ascending numeric order, so
 * each ID's index follows from that order alone.
 */
package mobi.garlavel;

public final class R$styleable {
    public static final int[] attrIdsAlphaCap = {2130969819};
    public static final int[] attrIdsBravoCap = {2130969259};
    public static final int[] attrIdsCharlieCap = {2130969220, 2130969235};
    public static final int[] attrIdsDeltaCap = {2130969715, 2130969716, 2130969717};
    public static final int[] attrIdsEchoCap = {2130969287, 2130969288, 2130969289};
    public static final int[] attrIdsFoxtrotCap = {16843296, 16843364, 2130969101, 2130969103, 2130969104, 2130969107, 2130969132, 2130969272, 2130969320, 2130969616, 2130969617, 2130969618, 2130969746, 2130969747, 2130969814, 2130970015};
    public static final int[] attrIdsGolfCap = {2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546};
    public static final int[] attrIdsHotelCap = {16842752, 16842851, 16842852, 16842853, 16842854, 16842855, 16842856, 16842857, 16842879, 16842960, 16842961, 16842962, 16842963, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969, 16842970, 16842971, 16842972, 16842973, 16842974, 16842975, 16842976, 16842977, 16842978, 16842979, 16842980, 16842981, 16842982, 16842983, 16842984, 16842985, 16843071, 16843072, 16843285, 16843286, 16843342, 16843358, 16843375, 16843379, 16843432, 16843433, 16843434, 2130969736, 2130969739, 2130970156};
    public static final int[] attrIdsNovemberCap = {2130969363, 2130969364, 2130969728};
    public static final int[] attrIdsIndiaCap = {2130969621, 2130969622};
    /**
     * Juliet, Kilo and Xray each hold just 2130969220, which is also the first entry of Charlie.
     */
    public static final int[] attrIdsJulietCap = {2130969220};
    public static final int[] attrIdsKiloCap = {2130969220};
    public static final int[] attrIdsLimaCap = {2130969075, 2130969076, 2130969077, 2130969078};
    /**
     * Mike equals the first two entries of November, so those two IDs sit at indexes 0 and 1 in
     * both.
     */
    public static final int[] attrIdsMikeCap = {2130969363, 2130969364};
    public static final int[] attrIdsOscarCap = {2130969255};
    public static final int[] attrIdsPapaCap = {2130969535, 2130969536, 2130970070, 2130970282};
    /**
     * 2130969117, 2130969809 and 2130969879 recur in Quebec, Romeo and Uniform, not always at the
     * same index.
     */
    public static final int[] attrIdsQuebecCap = {2130969117, 2130969256, 2130969809, 2130969879};
    public static final int[] attrIdsRomeoCap = {2130969117, 2130969277, 2130969278, 2130969279, 2130969280, 2130969809, 2130969879};
    public static final int[] attrIdsSierraCap = {2130969311, 2130970090};
    public static final int[] attrIdsTangoCap = {2130968665, 2130969240, 2130969816, 2130969817};
    public static final int[] attrIdsUniformCap = {2130968713, 2130969117, 2130969237, 2130969809, 2130969879};
    public static final int[] attrIdsVictorCap = {2130969324};
    /**
     * Index example: 2130969857 sits at index 2; adding an ID between 2130969285 and 2130969857
     * would move it to 3 and shift 2130970281 from 3 to 4.
     */
    public static final int[] attrIdsWhiskeyCap = {16842927, 2130969285, 2130969857, 2130970281};
    public static final int[] attrIdsXrayCap = {2130969220};
    public static final int[] attrIdsYankeeCap = {2130969887, 2130969888, 2130969889, 2130969890};
    public static final int[] attrIdsZuluCap = {2130969866};
    public static final int[] attrIdsAlphaGroup = {2130968963, 2130968978, 2130968979};
    /**
     * The group arrays follow the same ascending rule as the lettered ones.
     */
    public static final int[] attrIdsBravoGroup = {2130968743, 2130969361, 2130969524, 2130969525, 2130969526, 2130969527};

    private R$styleable() {
    }
}
