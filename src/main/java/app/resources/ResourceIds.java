/*
 * Holds fixed integer data in two forms: int constants that name positions, and int arrays whose
 * entries are the values found at those positions. A reader picks an array and an index constant
 * and reads array[index] to get one value. Nothing in this class ties a given constant to a given
 * array, and no method here checks that an index is in range. There is no instance state and no
 * behaviour. Every member is static and final, and the arrays are built once, when the class is
 * initialized.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the attribute indices into them.
 */
public final class ResourceIds {

    /**
     * Each index constant is a static final int set from a literal, so Java treats it as a
     * compile-time constant and copies its value into every class that reads it. Two things
     * follow. Changing a value here has no effect on already compiled readers until they are
     * recompiled too. Reading one of these constants does not trigger initialization of this
     * class, so it does not create the arrays below.
     */
    static public final int styleIndexA0 = 24;
    static public final int styleIndexA1 = 18;
    /**
     * Many constants share small values such as 0 and 1. That is not a clash: a value is only a
     * position. The same number used on two different arrays selects two unrelated entries, so
     * constants with equal values are only interchangeable when both read the same array.
     */
    static public final int styleIndexA2 = 0;
    static public final int styleIndexA3 = 0;
    static public final int styleIndexA4 = 9;
    /**
     * The uppercase series ending in 5 climbs by exactly one per letter, from styleIndexA5 = 13
     * through styleIndexZ5 = 38. Any array read with styleIndexZ5 must therefore have at least 39
     * entries, or the read throws ArrayIndexOutOfBoundsException.
     */
    static public final int styleIndexA5 = 13;
    static public final int styleIndexA6 = 1;
    /**
     * The uppercase series ending in 0 climbs by one from styleIndexA0 = 24 to styleIndexN0 = 37.
     * It then resumes at styleIndexO0 = 39 and runs to styleIndexQ0 = 41. For example,
     * styleIndexD0 = 27 reads the twenty-eighth entry of whichever array it is applied to.
     */
    static public final int styleIndexB0 = 25;
    static public final int styleIndexB1 = 19;
    static public final int styleIndexB2 = 1;
    static public final int styleIndexB3 = 1;
    static public final int styleIndexB5 = 14;
    static public final int styleIndexB6 = 2;
    static public final int styleIndexC0 = 26;
    static public final int styleIndexC1 = 20;
    static public final int styleIndexC2 = 2;
    static public final int styleIndexC5 = 15;
    static public final int styleIndexD0 = 27;
    static public final int styleIndexD1 = 21;
    static public final int styleIndexD2 = 3;
    static public final int styleIndexD3 = 0;
    static public final int styleIndexD5 = 16;
    static public final int styleIndexE0 = 28;
    static public final int styleIndexE2 = 4;
    static public final int styleIndexE3 = 1;
    static public final int styleIndexE5 = 17;
    static public final int styleIndexF0 = 29;
    /**
     * The series ending in 1 is short and restarts at 0 more than once. styleIndexF1 and
     * styleIndexG1 are 0 and 1, and styleIndexT1, styleIndexX1 and styleIndexZ1 are each 0 again.
     * The same suffix therefore does not, by itself, mark one contiguous run of positions.
     */
    static public final int styleIndexF1 = 0;
    static public final int styleIndexF2 = 5;
    static public final int styleIndexF3 = 2;
    static public final int styleIndexF4 = 0;
    static public final int styleIndexF5 = 18;
    static public final int styleIndexG0 = 30;
    static public final int styleIndexG1 = 1;
    static public final int styleIndexG2 = 6;
    static public final int styleIndexG4 = 1;
    static public final int styleIndexG5 = 19;
    static public final int styleIndexH0 = 31;
    static public final int styleIndexH2 = 7;
    static public final int styleIndexH3 = 0;
    static public final int styleIndexH4 = 2;
    static public final int styleIndexH5 = 20;
    /**
     * The suffixless series runs without gaps from styleIndexI = 0 to styleIndexY = 16. So
     * styleIndexM = 4 picks the fifth entry, and an array read with styleIndexY needs at least 17
     * entries.
     */
    static public final int styleIndexI = 0;
    static public final int styleIndexI0 = 32;
    static public final int styleIndexI2 = 8;
    static public final int styleIndexI3 = 1;
    static public final int styleIndexI4 = 3;
    static public final int styleIndexI5 = 21;
    static public final int styleIndexJ = 1;
    static public final int styleIndexJ0 = 33;
    static public final int styleIndexJ2 = 9;
    static public final int styleIndexJ3 = 2;
    static public final int styleIndexJ4 = 4;
    static public final int styleIndexJ5 = 22;
    static public final int styleIndexK = 2;
    static public final int styleIndexK0 = 34;
    static public final int styleIndexK2 = 10;
    static public final int styleIndexK4 = 5;
    static public final int styleIndexK5 = 23;
    static public final int styleIndexL = 3;
    static public final int styleIndexL0 = 35;
    static public final int styleIndexL2 = 11;
    static public final int styleIndexL4 = 6;
    static public final int styleIndexL5 = 24;
    static public final int styleIndexM = 4;
    static public final int styleIndexM0 = 36;
    static public final int styleIndexM2 = 12;
    static public final int styleIndexM3 = 0;
    static public final int styleIndexM4 = 7;
    static public final int styleIndexM5 = 25;
    static public final int styleIndexN = 5;
    static public final int styleIndexN0 = 37;
    static public final int styleIndexN2 = 13;
    static public final int styleIndexN3 = 1;
    static public final int styleIndexN5 = 26;
    static public final int styleIndexO = 6;
    /**
     * No uppercase 0-series constant holds 38, so position 38 goes unnamed between styleIndexN0 =
     * 37 and this one. If an entry is inserted into or removed from an array these constants
     * index, every position after the change shifts by one. Every constant that points past it
     * would then need the same shift, or it reads a neighbouring value without any error.
     */
    static public final int styleIndexO0 = 39;
    static public final int styleIndexO2 = 14;
    static public final int styleIndexO3 = 2;
    static public final int styleIndexO5 = 27;
    static public final int styleIndexP = 7;
    static public final int styleIndexP0 = 40;
    static public final int styleIndexP2 = 15;
    static public final int styleIndexP5 = 28;
    static public final int styleIndexQ = 8;
    static public final int styleIndexQ0 = 41;
    static public final int styleIndexQ2 = 16;
    static public final int styleIndexQ5 = 29;
    static public final int styleIndexR = 9;
    /**
     * The uppercase series ending in 2 runs from styleIndexA2 = 0 to styleIndexQ2 = 16, then
     * resumes here at 19 and continues with styleIndexS2 = 20. Positions 17 and 18 have no
     * constant in this run.
     */
    static public final int styleIndexR2 = 19;
    static public final int styleIndexR5 = 30;
    static public final int styleIndexS = 10;
    /**
     * styleIndexS0 through styleIndexY0 run 0 to 6. The lowercase run styleIndexLowerC0 through
     * styleIndexLowerZ0 separately covers 0 to 23. That lowercase run ends one below styleIndexA0
     * = 24, so the two together name every position from 0 to 37 without overlap.
     */
    static public final int styleIndexS0 = 0;
    static public final int styleIndexS2 = 20;
    static public final int styleIndexS5 = 31;
    static public final int styleIndexT = 11;
    static public final int styleIndexT0 = 1;
    static public final int styleIndexT1 = 0;
    static public final int styleIndexT5 = 32;
    static public final int styleIndexU = 12;
    static public final int styleIndexU0 = 2;
    static public final int styleIndexU1 = 1;
    static public final int styleIndexU2 = 0;
    static public final int styleIndexU5 = 33;
    static public final int styleIndexV = 13;
    static public final int styleIndexV0 = 3;
    static public final int styleIndexV2 = 1;
    static public final int styleIndexV5 = 34;
    static public final int styleIndexW = 14;
    static public final int styleIndexW0 = 4;
    static public final int styleIndexW2 = 2;
    static public final int styleIndexW5 = 35;
    static public final int styleIndexX = 15;
    static public final int styleIndexX0 = 5;
    static public final int styleIndexX1 = 0;
    static public final int styleIndexX4 = 0;
    static public final int styleIndexX5 = 36;
    static public final int styleIndexY = 16;
    static public final int styleIndexY0 = 6;
    static public final int styleIndexY2 = 1;
    static public final int styleIndexY4 = 1;
    static public final int styleIndexY5 = 37;
    static public final int styleIndexZ1 = 0;
    static public final int styleIndexZ2 = 2;
    static public final int styleIndexZ4 = 2;
    static public final int styleIndexZ5 = 38;
    static public final int styleIndexLowerA2 = 1;
    static public final int styleIndexLowerA3 = 3;
    static public final int styleIndexLowerA5 = 3;
    /**
     * The lowercase series ending in 6 rises by one from 39 here to styleIndexLowerP6 = 54, then
     * continues from styleIndexLowerQ6 = 57 to styleIndexLowerX6 = 64, the largest index value in
     * the class. An array read with styleIndexLowerX6 needs at least 65 entries.
     */
    static public final int styleIndexLowerA6 = 39;
    static public final int styleIndexLowerB1 = 0;
    static public final int styleIndexLowerB3 = 4;
    static public final int styleIndexLowerB5 = 4;
    static public final int styleIndexLowerB6 = 40;
    static public final int styleIndexLowerC0 = 0;
    static public final int styleIndexLowerC1 = 1;
    static public final int styleIndexLowerC3 = 6;
    static public final int styleIndexLowerC5 = 5;
    static public final int styleIndexLowerC6 = 41;
    static public final int styleIndexLowerD0 = 1;
    static public final int styleIndexLowerD3 = 7;
    static public final int styleIndexLowerD5 = 6;
    static public final int styleIndexLowerD6 = 42;
    static public final int styleIndexLowerE0 = 2;
    static public final int styleIndexLowerE1 = 0;
    static public final int styleIndexLowerE2 = 0;
    static public final int styleIndexLowerE3 = 8;
    static public final int styleIndexLowerE5 = 7;
    static public final int styleIndexLowerE6 = 43;
    static public final int styleIndexLowerF0 = 3;
    static public final int styleIndexLowerF1 = 1;
    static public final int styleIndexLowerF2 = 1;
    static public final int styleIndexLowerF3 = 9;
    static public final int styleIndexLowerF5 = 8;
    static public final int styleIndexLowerF6 = 44;
    static public final int styleIndexLowerG0 = 4;
    static public final int styleIndexLowerG1 = 2;
    static public final int styleIndexLowerG2 = 2;
    static public final int styleIndexLowerG5 = 9;
    static public final int styleIndexLowerG6 = 45;
    static public final int styleIndexLowerH0 = 5;
    static public final int styleIndexLowerH3 = 0;
    static public final int styleIndexLowerH5 = 10;
    static public final int styleIndexLowerH6 = 46;
    static public final int styleIndexLowerI0 = 6;
    static public final int styleIndexLowerI1 = 0;
    static public final int styleIndexLowerI3 = 1;
    static public final int styleIndexLowerI4 = 0;
    /**
     * Within the lowercase series ending in 5, styleIndexLowerA5 to styleIndexLowerH5 step by one
     * from 3 to 10. This constant and styleIndexLowerJ5 then step by two, to 12 and 14. Where such
     * a run skips a value, no constant reads the skipped position, but the array entry there still
     * counts when positions are shifted.
     */
    static public final int styleIndexLowerI5 = 12;
    static public final int styleIndexLowerI6 = 47;
    static public final int styleIndexLowerJ0 = 7;
    static public final int styleIndexLowerJ1 = 1;
    static public final int styleIndexLowerJ3 = 2;
    static public final int styleIndexLowerJ5 = 14;
    static public final int styleIndexLowerJ6 = 48;
    static public final int styleIndexLowerK0 = 8;
    static public final int styleIndexLowerK1 = 2;
    static public final int styleIndexLowerK3 = 3;
    static public final int styleIndexLowerK6 = 49;
    /**
     * styleIndexLowerL through styleIndexLowerS run 0 to 7 in unit steps. styleIndexLowerV,
     * styleIndexLowerW and styleIndexLowerX restart at 0, 1 and 2.
     */
    static public final int styleIndexLowerL = 0;
    static public final int styleIndexLowerL0 = 9;
    static public final int styleIndexLowerL1 = 3;
    static public final int styleIndexLowerL3 = 4;
    static public final int styleIndexLowerL5 = 0;
    static public final int styleIndexLowerL6 = 50;
    static public final int styleIndexLowerM = 1;
    static public final int styleIndexLowerM0 = 10;
    static public final int styleIndexLowerM1 = 4;
    static public final int styleIndexLowerM3 = 5;
    static public final int styleIndexLowerM6 = 51;
    static public final int styleIndexLowerN = 2;
    static public final int styleIndexLowerN0 = 11;
    static public final int styleIndexLowerN1 = 5;
    static public final int styleIndexLowerN3 = 6;
    static public final int styleIndexLowerN5 = 0;
    static public final int styleIndexLowerN6 = 52;
    static public final int styleIndexLowerO = 3;
    static public final int styleIndexLowerO0 = 12;
    static public final int styleIndexLowerO1 = 6;
    static public final int styleIndexLowerO3 = 7;
    static public final int styleIndexLowerO4 = 0;
    static public final int styleIndexLowerO5 = 1;
    static public final int styleIndexLowerO6 = 53;
    static public final int styleIndexLowerP = 4;
    static public final int styleIndexLowerP0 = 13;
    static public final int styleIndexLowerP1 = 7;
    static public final int styleIndexLowerP3 = 8;
    static public final int styleIndexLowerP5 = 2;
    static public final int styleIndexLowerP6 = 54;
    static public final int styleIndexLowerQ = 5;
    static public final int styleIndexLowerQ0 = 14;
    static public final int styleIndexLowerQ1 = 8;
    static public final int styleIndexLowerQ3 = 9;
    static public final int styleIndexLowerQ5 = 3;
    static public final int styleIndexLowerQ6 = 57;
    static public final int styleIndexLowerR = 6;
    static public final int styleIndexLowerR0 = 15;
    static public final int styleIndexLowerR1 = 9;
    static public final int styleIndexLowerR4 = 0;
    static public final int styleIndexLowerR5 = 4;
    static public final int styleIndexLowerR6 = 58;
    static public final int styleIndexLowerS = 7;
    static public final int styleIndexLowerS0 = 16;
    static public final int styleIndexLowerS1 = 10;
    static public final int styleIndexLowerS4 = 1;
    static public final int styleIndexLowerS5 = 5;
    static public final int styleIndexLowerS6 = 59;
    static public final int styleIndexLowerT0 = 17;
    static public final int styleIndexLowerT1 = 11;
    static public final int styleIndexLowerT3 = 0;
    static public final int styleIndexLowerT4 = 2;
    static public final int styleIndexLowerT5 = 6;
    static public final int styleIndexLowerT6 = 60;
    static public final int styleIndexLowerU0 = 18;
    static public final int styleIndexLowerU1 = 12;
    static public final int styleIndexLowerU3 = 1;
    static public final int styleIndexLowerU4 = 3;
    static public final int styleIndexLowerU5 = 7;
    static public final int styleIndexLowerU6 = 61;
    static public final int styleIndexLowerV = 0;
    static public final int styleIndexLowerV0 = 19;
    static public final int styleIndexLowerV1 = 13;
    static public final int styleIndexLowerV4 = 4;
    static public final int styleIndexLowerV5 = 8;
    static public final int styleIndexLowerV6 = 62;
    static public final int styleIndexLowerW = 1;
    static public final int styleIndexLowerW0 = 20;
    static public final int styleIndexLowerW1 = 14;
    static public final int styleIndexLowerW4 = 5;
    static public final int styleIndexLowerW5 = 9;
    static public final int styleIndexLowerW6 = 63;
    static public final int styleIndexLowerX = 2;
    static public final int styleIndexLowerX0 = 21;
    static public final int styleIndexLowerX1 = 15;
    static public final int styleIndexLowerX3 = 0;
    static public final int styleIndexLowerX4 = 6;
    static public final int styleIndexLowerX5 = 10;
    static public final int styleIndexLowerX6 = 64;
    static public final int styleIndexLowerY0 = 22;
    static public final int styleIndexLowerY1 = 16;
    static public final int styleIndexLowerY2 = 0;
    static public final int styleIndexLowerY3 = 1;
    static public final int styleIndexLowerY4 = 7;
    static public final int styleIndexLowerY5 = 11;
    static public final int styleIndexLowerZ0 = 23;
    static public final int styleIndexLowerZ1 = 17;
    static public final int styleIndexLowerZ4 = 8;
    static public final int styleIndexLowerZ5 = 12;
    static public final int styleIndexLowerZ6 = 0;
    /**
     * The final keyword fixes only which array each field refers to, not the entries inside it.
     * Each array is created once during class initialization and shared by every reader, so a
     * write to one element is seen by all code that reads the field. Each array in this class
     * lists its values in ascending order. This one has 29 entries, so valid indices are 0 to 28.
     */
    public static final int[] attrIdsLowerA = new int[]{2130968651, 2130968658, 2130968659, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130968876, 2130968906, 2130968907, 2130968937, 2130969038, 2130969045, 2130969051, 2130969052, 2130969056, 2130969070, 2130969091, 2130969209, 2130969302, 2130969351, 2130969368, 2130969369, 2130969460, 2130969464, 2130969561, 2130969573};
    public static final int[] attrIdsLowerB = new int[]{16842931};
    public static final int[] attrIdsLowerC = new int[]{16843071};
    /**
     * This array has length 0, so any index read from it, including 0, throws
     * ArrayIndexOutOfBoundsException. Code that loops over it simply does nothing.
     */
    public static final int[] attrIdsLowerD = new int[0];
    /**
     * The same value can sit at different positions in different arrays, which is why an index
     * only makes sense together with its array. For example, 2130969038 is entry 13 of
     * attrIdsLowerA but entry 3 here. Four of these six values also appear in attrIdsLowerA, while
     * 2130968781 does not.
     */
    public static final int[] attrIdsLowerE = new int[]{2130968651, 2130968658, 2130968781, 2130969038, 2130969464, 2130969573};
    public static final int[] attrIdsLowerF = new int[]{2130968963, 2130969076};
    public static final int[] attrIdsLowerG = new int[]{16842994, 2130968712, 2130968713, 2130969197, 2130969198, 2130969298, 2130969420, 2130969422};
    /**
     * These six values match attrIdsP4 entry for entry, but the two fields refer to separate array
     * objects. A comparison with == is false and Arrays.equals is true. A write to one array
     * leaves the other unchanged.
     */
    public static final int[] attrIdsLowerH = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * The last value here, 16843161, is also the first entry of attrIdsLowerJ and the only entry
     * of attrIdsQ4. So index 1 here, index 0 there and index 0 in attrIdsQ4 all yield the same
     * number.
     */
    public static final int[] attrIdsLowerI = new int[]{16842960, 16843161};
    public static final int[] attrIdsLowerJ = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] attrIdsLowerK = new int[]{16842964, 16843919, 16844096, 2130968937, 2130968964, 2130969187, 2130969188, 2130969452};
    public static final int[] attrIdsLowerT = new int[]{2130969446, 2130969447, 2130969449, 2130969450};
    public static final int[] attrIdsLowerU = new int[]{2130969184, 2130969185, 2130969186};
    public static final int[] attrIdsLowerY = new int[]{16843033, 2130969436, 2130969559, 2130969560};
    public static final int[] attrIdsLowerZ = new int[]{16843074, 2130969555, 2130969556, 2130969557};
    /**
     * Values fall into two numeric bands: eight-digit ones near 16.8 million and ten-digit ones
     * near 2.13 billion. With ascending order, every lower-band entry comes before every
     * higher-band one, as here where 16842804 leads. Both bands fit in a Java int, whose maximum
     * is 2147483647. The highest value in the class, 2130969644, stays below that, so no entry
     * overflows.
     */
    public static final int[] attrIdsA = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] attrIdsB = new int[]{16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968919, 2130968920, 2130968921, 2130968922, 2130968924, 2130968925, 2130968926, 2130968927, 2130968991, 2130969013, 2130969022, 2130969116, 2130969190, 2130969511, 2130969539};
    /**
     * This is one of the longest arrays, with well over a hundred entries. It starts with two
     * lower-band values followed by long runs of consecutive higher-band values. Because position
     * depends on everything before it, one insertion near the front moves nearly every index that
     * reads this array.
     */
    public static final int[] attrIdsC = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612, 2130968617, 2130968618, 2130968619, 2130968620, 2130968644, 2130968687, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968715, 2130968716, 2130968736, 2130968745, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968796, 2130968803, 2130968804, 2130968811, 2130968848, 2130968897, 2130968902, 2130968903, 2130968909, 2130968914, 2130968929, 2130968930, 2130968933, 2130968934, 2130968936, 2130969051, 2130969068, 2130969193, 2130969194, 2130969195, 2130969196, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969328, 2130969329, 2130969330, 2130969350, 2130969352, 2130969372, 2130969374, 2130969375, 2130969376, 2130969393, 2130969396, 2130969398, 2130969399, 2130969433, 2130969434, 2130969476, 2130969522, 2130969524, 2130969525, 2130969526, 2130969528, 2130969529, 2130969530, 2130969531, 2130969534, 2130969535, 2130969575, 2130969576, 2130969577, 2130969578, 2130969622, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969639, 2130969640, 2130969641};
    public static final int[] attrIdsD = new int[]{2130968652, 2130968662, 2130968663, 2130968665, 2130968666, 2130968667, 2130969053, 2130969054, 2130969248, 2130969308, 2130969618, 2130969619};
    public static final int[] attrIdsE = new int[]{16843065, 2130969043, 2130969071, 2130969261, 2130969412, 2130969414, 2130969587, 2130969590, 2130969592};
    public static final int[] attrIdsF = new int[]{2130968660, 2130968937, 2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130969046, 2130969301, 2130969321, 2130969323, 2130969324};
    public static final int[] attrIdsG = new int[]{16843072, 2130969086};
    /**
     * Entries 12 to 15 here, 2130969321, 2130969323, 2130969324 and 2130969327, are exactly the
     * four values of attrIdsLowerK2 in the same order. attrIdsF holds the first three of them at
     * its positions 9 to 11. Matching values do not mean matching positions: each array still
     * needs its own index.
     */
    public static final int[] attrIdsH = new int[]{16843039, 16843840, 2130968660, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968680, 2130968681, 2130968682, 2130969029, 2130969321, 2130969323, 2130969324, 2130969327, 2130969406, 2130969409};
    public static final int[] attrIdsZ = new int[]{2130968624};
    /**
     * Of the range 2130968839 to 2130968845, this array holds five values but skips 2130968841 and
     * 2130968844. attrIdsB4 holds all seven, so the same value lands at different positions in the
     * two arrays.
     */
    public static final int[] attrIdsLowerA0 = new int[]{16843071, 16843072, 2130968726, 2130968727, 2130968728, 2130968730, 2130968731, 2130968732, 2130968839, 2130968840, 2130968842, 2130968843, 2130968845};
    public static final int[] attrIdsLowerB0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968739, 2130968740, 2130968743, 2130968744, 2130968746, 2130968747, 2130968748, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968761, 2130968762, 2130968763, 2130968765, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968953, 2130969044, 2130969057, 2130969062, 2130969383, 2130969406, 2130969409, 2130969416, 2130969536, 2130969540};
    public static final int[] attrIdsR0 = new int[]{2130968738, 2130968757, 2130968758, 2130968759, 2130969400, 2130969423, 2130969425};
    public static final int[] attrIdsZ0 = new int[]{2130969072, 2130969074, 2130969075};
    public static final int[] attrIdsLowerA1 = new int[]{2130968770, 2130968773};
    public static final int[] attrIdsLowerD1 = new int[]{2130968771, 2130969238, 2130969403};
    /**
     * This array has 22 entries, valid indices 0 to 21. It contains the eight consecutive values
     * 2130968966 to 2130968973 at positions 4 to 11.
     */
    public static final int[] attrIdsLowerH1 = new int[]{2130968785, 2130968786, 2130968787, 2130968846, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968976, 2130969024, 2130969251, 2130969388, 2130969390, 2130969453, 2130969561, 2130969563, 2130969564, 2130969574};
    public static final int[] attrIdsE1 = new int[]{2130969128, 2130969129};
    public static final int[] attrIdsH1 = new int[]{16843173, 16843551, 2130968625};
    public static final int[] attrIdsI1 = new int[]{16843015, 2130968710, 2130968717, 2130968718};
    /**
     * attrIdsM1 is close to this array but not equal. It adds 16843189, 16843190 and 2130968895,
     * and it lacks the final 2130969623 kept here. Entries up to 16843072 sit at the same
     * positions in both, but those from 16843189's position onward are offset, so an index
     * computed against one is not valid for the other.
     */
    public static final int[] attrIdsJ1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968669, 2130968670, 2130968671, 2130968734, 2130968828, 2130968829, 2130968918, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969292, 2130969293, 2130969336, 2130969344, 2130969596, 2130969598, 2130969623};
    public static final int[] attrIdsK1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968669, 2130968670, 2130968671, 2130968734, 2130968825, 2130968828, 2130968829, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969122, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969183};
    public static final int[] attrIdsL1 = new int[]{2130968831, 2130969348};
    public static final int[] attrIdsM1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968669, 2130968670, 2130968671, 2130968734, 2130968828, 2130968829, 2130968895, 2130968918, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969292, 2130969293, 2130969336, 2130969344, 2130969596, 2130969598};
    public static final int[] attrIdsN1 = new int[]{2130969112, 2130969451};
    public static final int[] attrIdsO1 = new int[]{16842931, 2130969125, 2130969126, 2130969127, 2130969172, 2130969181, 2130969182};
    public static final int[] attrIdsP1 = new int[]{2130968643, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968877, 2130968878};
    public static final int[] attrIdsQ1 = new int[]{2130968637, 2130968641, 2130968668, 2130968789, 2130968923, 2130969028, 2130969432, 2130969543};
    public static final int[] attrIdsR1 = new int[]{2130968784, 2130968937, 2130968974, 2130969044, 2130969416, 2130969421};
    public static final int[] attrIdsS1 = new int[]{2130968672, 2130968673};
    /**
     * The value 2130968937 recurs in many arrays, including attrIdsLowerA, attrIdsLowerK,
     * attrIdsF, attrIdsR1, this one, attrIdsLowerZ2, attrIdsZ3, attrIdsLowerB4 and attrIdsE4.
     * Changing it in one array does not change it in the others.
     */
    public static final int[] attrIdsV1 = new int[]{16842766, 2130968660, 2130968661, 2130968686, 2130968937, 2130968953, 2130968982, 2130968983, 2130969044, 2130969055, 2130969250, 2130969367, 2130969383, 2130969406, 2130969409, 2130969416, 2130969613};
    /**
     * This single entry equals entry 0 of attrIdsS1. Index 0 read from either array returns the
     * same value.
     */
    public static final int[] attrIdsW1 = new int[]{2130968672};
    public static final int[] attrIdsY1 = new int[]{2130969102, 2130969191};
    /**
     * Seven consecutive values, 2130969014 to 2130969020, so entry i holds 2130969014 + i. For
     * example, index 3 gives 2130969017.
     */
    public static final int[] attrIdsLowerB2 = new int[]{2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020};
    public static final int[] attrIdsLowerC2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969012, 2130969021, 2130969022, 2130969023, 2130969603};
    public static final int[] attrIdsLowerD2 = new int[]{16843017, 16843264, 2130969025};
    public static final int[] attrIdsLowerH2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrIdsLowerI2 = new int[]{16843173, 16844052};
    public static final int[] attrIdsLowerJ2 = new int[]{2130968627, 2130968703, 2130968847, 2130968867, 2130969319, 2130969384, 2130969385, 2130969386, 2130969625};
    public static final int[] attrIdsLowerK2 = new int[]{2130969321, 2130969323, 2130969324, 2130969327};
    /**
     * This array, attrIdsLowerM2 and attrIdsLowerO2 share long middle stretches but differ at both
     * ends. This one keeps 16843552 and 16843553, which the other two omit, and it has 18 entries
     * against their 20. The same index can therefore read different values across the three.
     */
    public static final int[] attrIdsLowerL2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968869, 2130969027, 2130969292, 2130969294, 2130969596, 2130969598};
    public static final int[] attrIdsLowerM2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968869, 2130969027, 2130969292, 2130969294, 2130969596, 2130969598, 2130969627, 2130969628, 2130969629, 2130969630};
    public static final int[] attrIdsLowerN2 = new int[]{2130968869, 2130968918, 2130969027, 2130969110, 2130969294, 2130969336, 2130969338, 2130969339, 2130969340, 2130969341, 2130969426, 2130969596};
    /**
     * The first 16 entries match attrIdsLowerM2 position for position. Only the tail differs: this
     * array ends 2130969626 to 2130969629, while attrIdsLowerM2 ends 2130969627 to 2130969630.
     * Index 16 gives 2130969626 here but 2130969627 there.
     */
    public static final int[] attrIdsLowerO2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968869, 2130969027, 2130969292, 2130969294, 2130969596, 2130969598, 2130969626, 2130969627, 2130969628, 2130969629};
    public static final int[] attrIdsLowerP2 = new int[]{2130969027, 2130969294, 2130969295, 2130969296, 2130969310, 2130969312, 2130969313, 2130969600, 2130969601, 2130969602};
    /**
     * This long array omits 2130969161 from its 2130969130 to 2130969180 run, which attrIdsJ1
     * includes. Positions after that point are one lower here than in attrIdsJ1 for the same
     * value.
     */
    public static final int[] attrIdsLowerQ2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968669, 2130968670, 2130968671, 2130968734, 2130968828, 2130968829, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969249, 2130969253, 2130969260, 2130969264};
    public static final int[] attrIdsLowerR2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968907, 2130968912, 2130969254, 2130969415};
    public static final int[] attrIdsLowerS2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] attrIdsLowerT2 = new int[]{2130969069, 2130969073};
    public static final int[] attrIdsLowerU2 = new int[]{16843436, 16843437};
    public static final int[] attrIdsLowerV2 = new int[]{2130968653, 2130968654, 2130968655, 2130968656};
    public static final int[] attrIdsLowerW2 = new int[]{2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218};
    /**
     * This single entry also appears inside attrIdsLowerP4 at position 2.
     */
    public static final int[] attrIdsLowerX2 = new int[]{16843296};
    public static final int[] attrIdsLowerZ2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660, 2130968661, 2130968855, 2130968937, 2130969056, 2130969058, 2130969059, 2130969060, 2130969063, 2130969064, 2130969383, 2130969406, 2130969409, 2130969454, 2130969455};
    public static final int[] attrIdsT2 = new int[]{2130968737, 2130969400, 2130969425};
    public static final int[] attrIdsX2 = new int[]{16843277, 2130968879, 2130968880, 2130968881, 2130968882, 2130969307, 2130969373, 2130969642, 2130969643, 2130969644};
    public static final int[] attrIdsLowerG3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969084, 2130969095, 2130969096, 2130969103, 2130969104, 2130969108};
    public static final int[] attrIdsLowerR3 = new int[]{16843237, 2130968729, 2130968739, 2130968741, 2130968742, 2130968743, 2130969383, 2130969406, 2130969409, 2130969448, 2130969454, 2130969455};
    /**
     * The contents are identical to attrIdsLowerW3, and the second value, 2130969614, is also the
     * only entry of attrIdsT4. The three fields are still three separate array objects.
     */
    public static final int[] attrIdsLowerS3 = new int[]{2130968717, 2130969614};
    public static final int[] attrIdsLowerV3 = new int[]{2130968908, 2130968910, 2130968911, 2130968913};
    public static final int[] attrIdsLowerW3 = new int[]{2130968717, 2130969614};
    /**
     * The pair 2130969406 and 2130969409 recurs, in this order, in several larger arrays such as
     * attrIdsH, attrIdsLowerB0, attrIdsV1 and attrIdsB4. It appears at a different position in
     * each.
     */
    public static final int[] attrIdsLowerZ3 = new int[]{2130969406, 2130969409};
    /**
     * This array and attrIdsG3 differ only in entry 0, 16843958 here against 16842804 there.
     * Indices 1 and 2 read the same values from both.
     */
    public static final int[] attrIdsC3 = new int[]{16843958, 16844159, 2130969190};
    public static final int[] attrIdsG3 = new int[]{16842804, 16844159, 2130969190};
    public static final int[] attrIdsK3 = new int[]{2130968772, 2130969111};
    public static final int[] attrIdsL3 = new int[]{2130969301, 2130969461, 2130969562};
    public static final int[] attrIdsP3 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] attrIdsQ3 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968626, 2130968832, 2130969063, 2130969064, 2130969309, 2130969413, 2130969580};
    public static final int[] attrIdsR3 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969366, 2130969456};
    public static final int[] attrIdsS3 = new int[]{2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270};
    public static final int[] attrIdsT3 = new int[]{2130968631, 2130968918, 2130969291, 2130969293, 2130969336, 2130969596};
    public static final int[] attrIdsU3 = new int[]{2130969311, 2130969314};
    public static final int[] attrIdsV3 = new int[]{2130968635, 2130968868, 2130969122, 2130969277, 2130969292, 2130969417};
    public static final int[] attrIdsW3 = new int[]{2130968888, 2130969123};
    public static final int[] attrIdsX3 = new int[]{2130969508, 2130969509, 2130969510};
    public static final int[] attrIdsY3 = new int[]{16843093, 16843097, 16843173, 2130969212, 2130969406};
    public static final int[] attrIdsZ3 = new int[]{2130968660, 2130968937, 2130969082, 2130969083, 2130969088, 2130969089, 2130969092, 2130969093, 2130969094, 2130969106, 2130969107, 2130969108, 2130969115, 2130969255};
    public static final int[] attrIdsLowerA4 = new int[]{2130969036, 2130969256};
    /**
     * This array has 25 entries, valid indices 0 to 24. It begins with three lower-band values, so
     * the first higher-band entry, 2130968937, is at position 3.
     */
    public static final int[] attrIdsLowerB4 = new int[]{16842964, 16842973, 16843039, 2130968937, 2130969036, 2130969083, 2130969085, 2130969087, 2130969088, 2130969089, 2130969090, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969105, 2130969108, 2130969255, 2130969406, 2130969409, 2130969457, 2130969458};
    public static final int[] attrIdsLowerC4 = new int[]{2130968769, 2130969507};
    public static final int[] attrIdsLowerD4 = new int[]{2130968915, 2130968916, 2130968917, 2130969189, 2130969245, 2130969252, 2130969297, 2130969306, 2130969315, 2130969581, 2130969582, 2130969585};
    public static final int[] attrIdsLowerE4 = new int[]{16843126, 16843465, 2130969318};
    public static final int[] attrIdsLowerF4 = new int[]{2130969445};
    public static final int[] attrIdsLowerG4 = new int[]{16842972, 16843551, 2130969161, 2130969292, 2130969623};
    public static final int[] attrIdsLowerH4 = new int[]{2130969238};
    public static final int[] attrIdsLowerJ4 = new int[]{2130969262, 2130969617};
    public static final int[] attrIdsLowerK4 = new int[]{2130969320, 2130969326};
    public static final int[] attrIdsLowerL4 = new int[]{16842948, 16842987, 16842993, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130969124, 2130969382, 2130969431, 2130969437};
    public static final int[] attrIdsLowerM4 = new int[]{2130969078};
    public static final int[] attrIdsLowerN4 = new int[]{2130968679};
    public static final int[] attrIdsLowerP4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968774, 2130968824, 2130968889, 2130969030, 2130969065, 2130969121, 2130969370, 2130969371, 2130969391, 2130969392, 2130969459, 2130969468, 2130969624};
    /**
     * Ten entries, drawn from 2130968850 to 2130968860 without 2130968855, which instead appears
     * in attrIdsLowerZ2. Entry 5 is therefore 2130968856, not 2130968855.
     */
    public static final int[] attrIdsLowerQ4 = new int[]{2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860};
    /**
     * The first seven entries are the consecutive values 2130968839 to 2130968845, so entry i for
     * i up to 6 equals 2130968839 + i. The last four values match the tail pairs found in
     * attrIdsLowerZ2 and attrIdsLowerR3.
     */
    public static final int[] attrIdsB4 = new int[]{2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130969406, 2130969409, 2130969454, 2130969455};
    public static final int[] attrIdsC4 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969031, 2130969032, 2130969113, 2130969114, 2130969544, 2130969545, 2130969546, 2130969547, 2130969548, 2130969552, 2130969553, 2130969554, 2130969558, 2130969587, 2130969588, 2130969589, 2130969591};
    public static final int[] attrIdsD4 = new int[]{2130969428, 2130969429, 2130969430};
    public static final int[] attrIdsE4 = new int[]{16843039, 2130968610, 2130968633, 2130968657, 2130968660, 2130968661, 2130968937, 2130969246};
    public static final int[] attrIdsN4 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969351};
    public static final int[] attrIdsO4 = new int[]{16842960, 2130968830};
    public static final int[] attrIdsP4 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrIdsQ4 = new int[]{16843161};
    public static final int[] attrIdsR4 = new int[]{2130968890};
    public static final int[] attrIdsS4 = new int[]{16843044, 16843045, 16843074, 2130969419, 2130969435, 2130969472, 2130969473, 2130969477, 2130969549, 2130969550, 2130969551, 2130969586, 2130969593, 2130969594};
    public static final int[] attrIdsT4 = new int[]{2130969614};
    public static final int[] attrIdsU4 = new int[]{16842754, 16842994, 16843087};
    /**
     * This array has 26 entries. 2130969480 to 2130969502 fill positions 0 to 22, and 2130969503
     * is absent, so position 23 holds 2130969504 and position 25 holds 2130969506.
     */
    public static final int[] attrIdsV4 = new int[]{2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969500, 2130969501, 2130969502, 2130969504, 2130969505, 2130969506};
    /**
     * Sixteen entries. The last four, 2130969013, 2130969022, 2130969511 and 2130969539, are also
     * the last four of attrIdsB, where they sit at positions 17 to 20 instead of 12 to 15.
     */
    public static final int[] attrIdsW4 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969013, 2130969022, 2130969511, 2130969539};
    public static final int[] attrIdsLowerK5 = new int[]{2130969537};
    /**
     * One of the longest arrays here, mixing five lower-band values with long higher-band runs.
     * Any index constant aimed at it must be checked against this exact ordering, since no entry
     * is keyed by anything but its position.
     */
    public static final int[] attrIdsLowerM5 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968965, 2130969039, 2130969040, 2130969041, 2130969042, 2130969047, 2130969048, 2130969049, 2130969050, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969345, 2130969346, 2130969347, 2130969363, 2130969364, 2130969365, 2130969406, 2130969409, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969465, 2130969466, 2130969467};
    public static final int[] attrIdsLowerY6 = new int[]{16842804, 2130968951, 2130968952};
    /**
     * The six consecutive values 2130968833 to 2130968838 sit at positions 5 to 10 here but at
     * positions 3 to 8 in attrIdsLowerA, because this array has two more leading entries. This
     * array has 30 entries in all.
     */
    public static final int[] attrIdsC6 = new int[]{16842927, 16843072, 2130968711, 2130968782, 2130968783, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838, 2130969209, 2130969210, 2130969247, 2130969255, 2130969299, 2130969300, 2130969351, 2130969460, 2130969462, 2130969463, 2130969561, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572};
    public static final int[] attrIdsD6 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968660};
    public static final int[] attrIdsE6 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
    public static final int[] attrIdsF6 = new int[]{16842960, 2130968650, 2130968826, 2130968827, 2130968932, 2130969123, 2130969289, 2130969336, 2130969438, 2130969595, 2130969597};
    public static final int[] attrIdsG6 = new int[]{2130968830, 2130969378, 2130969379, 2130969380, 2130969381};
    public static final int[] attrIdsH6 = new int[]{16842752, 16842970, 2130969322, 2130969325, 2130969541};
    public static final int[] attrIdsI6 = new int[]{16842964, 2130968660, 2130968661};
    /**
     * Length 1, so only index 0 is valid. Its single value, 16842948, also opens attrIdsJ1,
     * attrIdsK1, attrIdsM1 and attrIdsLowerQ2.
     */
    public static final int[] attrIdsJ6 = new int[]{16842948};
    /**
     * Three lower-band entries only. Index 2 gives 16842995, and index 3 or higher throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrIdsK6 = new int[]{16842960, 16842994, 16842995};

}
