/*
 * A singleton that parses a province/city/district XML asset on an RxJava IO thread into
 * name-keyed lookup tables, then drives three cascading WheelView pickers from those tables.
 * loadData has to finish, with isDataLoaded returning true, before bindPickers is called, because
 * the wheels read provinces, citiesByProvince and districtsByCity. The selected* fields are shared
 * state that the change handlers rewrite as the wheels move. onProvinceChanged sets
 * selectedProvince before onCityChanged reads it, and getSelected returns the current triple.
 */
package com.velbemex.client.widget.pop.address;

import android.content.Context;
import android.content.res.AssetManager;

import com.velbemex.client.entity.CityModel;
import com.velbemex.client.entity.DistrictModel;
import com.velbemex.client.entity.ProvinceModel;
import com.velbemex.client.region.AreaXmlHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import rx.Observable;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import rx.schedulers.Schedulers;

/**
 * 省市区数据管理
 */
public class AddressDataManager {

    /**
     * Created eagerly as the one instance, so every caller shares the same tables and the same
     * selection.
     */
    private static final AddressDataManager INSTANCE = new AddressDataManager();

    /**
     * Set only after parseData has built every table without throwing; the shown code never sets
     * it back to false, so a failed parse leaves it false.
     */
    private static boolean dataLoaded;

    /**
     * Holds province names in the XML's order, so wheel index i maps to provinces[i]; it stays
     * null until parsing reaches the flattening loop.
     */
    public String[] provinces;
    /**
     * Because keys are province names, two provinces with the same name keep only the cities of
     * the one parsed later.
     */
    public Map<String, String[]> citiesByProvince = new HashMap<>();

    /**
     * Keyed by city name alone across all provinces, so a city name that repeats under another
     * province is overwritten by the later entry.
     */
    public Map<String, String[]> districtsByCity = new HashMap<>();
    /**
     * Same-named districts in different cities collapse to the zipcode of the last one parsed.
     */
    public Map<String, String> zipcodeByDistrict = new HashMap<>();

    public String selectedProvince;
    public String selectedCity;
    /**
     * Starts as an empty string rather than null, so getSelected yields "" for the district before
     * anything is selected.
     */
    public String selectedDistrict = "";

    private AddressDataManager(){
    }

    public static AddressDataManager getInstance(){
        return INSTANCE;
    }

    public static boolean isDataLoaded(){
        return dataLoaded;
    }

    /**
     * 启动数据加载器
     */
    public void loadData(Context context){

        // The asset read and SAX parse run on the IO scheduler, so this call returns at once; any
        // error that reaches the subscriber is dropped by the empty handler.
        Observable.just(context).subscribeOn(Schedulers.io())
                .subscribe(context1 -> parseData(context1), e -> {});

    }

    /**
     * 在新线程加解析数据
     */
    private void parseData(Context context){

        // 获取地址xml
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open("province_data.xml");
            //创建一个解析xml的工厂对象
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            //解析xml
            SAXParser parser = parserFactory.newSAXParser();
            AreaXmlHandler areaXmlHandler = new AreaXmlHandler();
            // The SAX pass pushes events into AreaXmlHandler, which builds the province tree that
            // getProvinceList returns.
            parser.parse(inputStream, areaXmlHandler);
            inputStream.close();
            List<ProvinceModel> provinceList = areaXmlHandler.getProvinceList();

            // Seeds the default selection with the first province, its first city and that city's
            // first district, matching what the wheels show at index 0.
            if (provinceList != null && !provinceList.isEmpty()) {

                selectedProvince = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    selectedCity = cityList.get(0).getName();
                    List<DistrictModel> districtList = cityList.get(0).getDistrictList();
                    selectedDistrict = districtList.get(0).getName();
                    districtList.get(0).getZipcode();
               }
            }

            // Flattens the tree into the lookup tables. For example, province "A" with cities "X"
            // and "Y" yields provinces[i] = "A" and citiesByProvince["A"] = ["X","Y"], and each
            // city's district names go into districtsByCity.
            provinces = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                provinces[i] =provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                String[] cities = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    cities[j] = cityList.get(j).getName();

                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] districts = new String[districtList.size()];
                    DistrictModel[] districtArray = new DistrictModel[districtList.size()];

                    for (int k=0; k<districtList.size(); k++){
                        // 遍历所有区
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        zipcodeByDistrict.put(districtList.get(k).getName(),districtList.get(k).getZipcode());
                        districtArray[k] = districtModel;
                        districts[k] = districtModel.getName();
                    }

                    districtsByCity.put(cities[j], districts);
                }

                citiesByProvince.put(provinceList.get(i).getName(), cities);
            }

            // Reached only when every loop has completed; an exception jumps to the catch and
            // leaves dataLoaded false while the tables may be partly filled.
            dataLoaded = true;

        } catch (Throwable e) {
            // Callers can detect a failure only through isDataLoaded staying false.
            e.printStackTrace();
        }
    }

    /**
     * 绑定pickers
     */
    public void bindPickers(Context context, WheelView provinceWheel, WheelView cityWheel, WheelView districtWheel){
        // Only the province wheel gets its adapter here; the city and district wheels receive
        // theirs in the cascade calls below.
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(context, provinces));
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);

        // Order matters: onProvinceChanged sets selectedProvince and resets the city wheel to item
        // 0, and onCityChanged then reads both to fill the district wheel.
        onProvinceChanged(context, provinceWheel, cityWheel);
        onCityChanged(context, cityWheel, districtWheel);
    }

    /**
     * 当省级行政区滚动后，变更所选城市
     */
    public void onProvinceChanged(Context context, WheelView provinceWheel, WheelView cityWheel){
        int provinceIndex = provinceWheel.getCurrentItem();

        // If nothing is loaded or the index is past the end, the selection becomes "" and the map
        // lookup below misses.
        if(provinces != null && provinces.length-1 >= provinceIndex){
            selectedProvince = provinces[provinceIndex];
        }else{
            selectedProvince = "";
        }

        String[] cities = citiesByProvince.get(selectedProvince);
        // A missing entry becomes a one-item list holding "", so the wheel is never empty and
        // cities[0] below always exists.
        if (cities == null) {
            cities = new String[] { "" };
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        // Moving the wheel back to the top keeps selectedCity equal to what is shown; the caller
        // still has to call onCityChanged to refresh the districts.
        cityWheel.setCurrentItem(0);

        //  默认选择第一个市
        selectedCity = cities[0];
    }

    /**
     * 当选择城市后,变更所选区
     */
    public void onCityChanged(Context context, WheelView cityWheel, WheelView districtWheel){

        int cityIndex = cityWheel.getCurrentItem();

        try {
            // Looks up the city by index in the selected province's list; a null list or an
            // out-of-range index throws, and the selection falls back to "".
            selectedCity = citiesByProvince.get(selectedProvince)[cityIndex];
        }catch (Exception e){
            selectedCity = "";
        }

        String districts[] = districtsByCity.get(selectedCity);
        if (districts == null) {
            // Same one-item placeholder as for cities, so districts[0] below always exists.
            districts = new String[] { "" };
        }
        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, districts));
        districtWheel.setCurrentItem(0);

        //  默认选择第一个区
        selectedDistrict = districts[0];

        String zipcode = zipcodeByDistrict.get(selectedDistrict);
    }

    /**
     * 当选择区后，变更所选区
     */
    public void onDistrictChanged(int index){
        //选中第几个区
        selectedDistrict = districtsByCity.get(selectedCity)[index];

        // 查询选定区的邮编
        String zipcode = zipcodeByDistrict.get(selectedDistrict);

    }

    /**
     * 获取数组形式的所选省市区
     */
    public String[] getSelected(){
        // Builds a new array on each call, in province, city, district order; before loading, the
        // province and city entries are null.
        return new String[]{selectedProvince,selectedCity, selectedDistrict};
    }
}
