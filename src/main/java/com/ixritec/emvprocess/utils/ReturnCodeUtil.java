/*
 * Converts raw return codes from the card-processing layers into the application's return codes
 * using fixed tables. One method covers contact-card results, and the other chooses its table by
 * flow id.
 */
package com.ixritec.emvprocess.utils;

public class ReturnCodeUtil {
    /**
     * 插卡 RETURN CODE 转换
     *
     * @param code contactPro返回码
     * @return 应用返回码
     */
    public static int contactReturn(int code) {
        // Return codes not listed below all map to the same catch-all value.
        switch (code) {
            case 0:
                return 0;
            case -8:
                return 67239961;
            case -24:
                return 67239968;
            case -34:
                return 67239969;
            case 52:
                return 67239971;
            case 117:
                return 67239970;
            default:
                return 67240191;
        }
    }

    /**
     * PBOC RETURN CODE 转换
     *
     * @param flowId 流程id
     * @param code   PBOC 返回码
     * @return 应用返回码
     */
    public static int returnCode(int flowId, int code) {
        // The same raw code can map to different results by flow group: -2 gives 67239959 here but
        // 67239956 for flows 1 and 14.
        if (flowId == 6 || flowId == 5 || flowId == 11) {
            switch (code) {
                case -2:
                    return 67239959;
                case -3:
                    return 67239957;
                case -4:
                    return 67239959;
                case -5:
                    return 67239956;
                case -6:
                    return 67239955;
                case -23:
                    return 67239958;
                default:
                    return 67239938;
            }
        } else if (flowId == 14 || flowId == 1) {
            switch (code) {
                case -2:
                    return 67239956;
                case -3:
                    return 67239955;
                case -4:
                    return 67239959;
                case -21:
                    return 67239957;
                case -24:
                    return 67239958;
                default:
                    return 67239938;
            }
        }
        // Flow ids outside both groups always map to 67239938, whatever the code is.
        return 67239938;
    }
}
