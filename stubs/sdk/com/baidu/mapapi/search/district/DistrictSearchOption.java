// Stand-in for the Baidu map SDK: com.baidu.mapapi.search.district.DistrictSearchOption.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    /**
     * The stub search never reads either name.
     */
    String cityName, districtName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        this.districtName = districtName;
        return this;
    }
}
