/*
 * Converts a Gauss-Krüger projected point to BD09 longitude and latitude in three steps. An
 * inverse projection on the CGCS2000 ellipsoid gives latitude and longitude in degrees, a
 * polynomial offset shifts them to GCJ-02, and a small polar adjustment with fixed offsets gives
 * BD09. convert runs the steps in that order and returns {longitude, latitude}, and main shows one
 * call.
 */
package com.ky.changli.activity.aftersales;

public class CoordinateConverter {
    // CGCS2000椭球参数
    private static final double CGCS2000_A = 6378137.0; // 长半轴
    private static final double CGCS2000_F = 1 / 298.257222101; // 扁率

    // 入口方法：高斯克吕格 → 百度坐标系
    public static double[] convert(double x, double y, double L0) {
        // 1. 高斯克吕格 → 经纬度（WGS84）
        double[] wgs84 = gaussInverse(x, y, L0);

        // 2. WGS84 → GCJ-02（火星坐标系）
        double[] gcj02 = wgs84ToGcj02(wgs84[1], wgs84[0]);

        // 3. GCJ-02 → 百度坐标系（BD09）
        return gcj02ToBd09(gcj02[0], gcj02[1]);
    }

    // --- 高斯克吕格反算（核心逻辑）---
    private static double[] gaussInverse(double x, double y, double L0) {
        y -= 500000; // 去掉500公里的东偏，y为到中央子午线的距离
        // 计算底点纬度Bf
        double[] bf = computeBf(x, CGCS2000_A, CGCS2000_F);
        double Bf = bf[0];

        // 计算辅助参数
        double sinBf = Math.sin(Bf);
        double cosBf = Math.cos(Bf);
        // W and N give the radius of curvature in the prime vertical at the footpoint latitude Bf,
        // which both series below use.
        double W = Math.sqrt(1 - CGCS2000_F * (2 - CGCS2000_F) * sinBf * sinBf);
        double N = CGCS2000_A / W;
        double t = Math.tan(Bf);
        double ita2 = CGCS2000_F * (2 - CGCS2000_F) / (1 - CGCS2000_F * (2 - CGCS2000_F)) * cosBf * cosBf; // 第二偏心率平方乘cos²

        // 计算纬度（B），以Bf的角度值为基准，改正量由弧度化为度
        double B = bf[1] - Math.toDegrees((t / (2 * N * N)) * y * y * (1 + ita2));

        // 计算经度（L）
        double l = Math.toDegrees(y / (N * cosBf));
        // With y at 0 after removing the false easting, both correction terms vanish, so L equals
        // L0 and B equals the footpoint latitude. main's point (3800000, 500000, 114) therefore
        // sits at longitude 114 before the datum shifts.
        double L = L0 + l - Math.toDegrees(Math.pow(y, 3) * (1 + 2 * t * t + ita2)) / (6 * N * N * N * cosBf);

        return new double[]{B, L}; // 返回WGS84纬度和经度
    }

    // 迭代计算底点纬度Bf，返回弧度值和角度值
    private static double[] computeBf(double x, double a, double f) {
        double e2 = f * (2 - f); // 第一偏心率平方
        double A0 = 1 - e2/4 - 3*e2*e2/64;
        double A2 = 3*e2/8 + 3*e2*e2/32;
        double A4 = 15*e2*e2/256;
        // Starts from the arc length divided by a·A0, then corrects by the remaining arc error for
        // at most five steps, stopping early once a step is below 1e-10 radians.
        double Bf = x / (a * A0);
        for (int i = 0; i < 5; i++) {
            double sinBf = Math.sin(Bf);
            double dBf = (x - (A0 * Bf - A2 * Math.sin(2 * Bf) + A4 * Math.sin(4 * Bf)) * a) / (a * A0);
            Bf += dBf;
            if (Math.abs(dBf) < 1e-10) break;
        }
        return new double[]{Bf, Math.toDegrees(Bf)};
    }

    // --- WGS84 → GCJ-02 ---
    private static double[] wgs84ToGcj02(double lon, double lat) {
        double[] delta = delta(lon, lat);
        return new double[]{lon + delta[0], lat + delta[1]};
    }

    // --- GCJ-02 → BD09 ---
    private static double[] gcj02ToBd09(double lon, double lat) {
        // xPi is π·3000/180. z and theta are the point's polar radius and angle, each nudged by a
        // small trig term before 0.0065 and 0.006 are added.
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    // --- 坐标转换辅助方法 ---
    private static double[] delta(double lon, double lat) {
        double[] res = new double[2];
        // The series take their inputs as offsets from the fixed point (105, 35). Their results
        // are then divided by the local radii of curvature at lat to become degree shifts.
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLon = transformLon(x, y);
        double dLat = transformLat(x, y);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - 0.006693421622965943 * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLon = (dLon * 180.0) / ((6378245.0 / sqrtMagic) * Math.cos(radLat) * Math.PI);
        dLat = (dLat * 180.0) / (6378245.0 * (1 - 0.006693421622965943) / (magic * sqrtMagic) * Math.PI);
        res[0] = dLon;
        res[1] = dLat;
        return res;
    }

    private static double transformLon(double x, double y) {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
    }

    private static double transformLat(double x, double y) {
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    // --- 测试用例 ---
    public static void main(String[] args) {
        double x = 3800000;    // 南北坐标
        double y = 500000;   // 东西坐标
        double l = 114.0;     // 中央子午线经度

        // Prints longitude first, then latitude, matching the order convert returns.
        double[] bdCoord = convert(x, y, l);
        System.out.println("百度坐标: " + bdCoord[0] + ", " + bdCoord[1]);
    }
}
