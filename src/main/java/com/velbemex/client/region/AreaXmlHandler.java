/*
 * Builds a province, city and district tree from SAX events. startElement creates a fresh model
 * and reads its name from the first attribute; a district also reads its zipcode from the second.
 * endElement attaches the finished object to its current parent, so the XML must nest district in
 * city in province. The provinces list is never cleared, so parsing twice with one handler
 * appends.
 */
package com.velbemex.client.region;

import com.velbemex.client.entity.CityModel;
import com.velbemex.client.entity.DistrictModel;
import com.velbemex.client.entity.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parse address by SAX
 */

public class AreaXmlHandler extends DefaultHandler {

    private List<ProvinceModel> provinces = new ArrayList<>();
    /**
     * These start as placeholders and are replaced at each matching start tag; a closing tag seen
     * before its parent opened attaches to a placeholder that never reaches provinces.
     */
    ProvinceModel currentProvince = new ProvinceModel();
    CityModel currentCity = new CityModel();
    DistrictModel currentDistrict = new DistrictModel();

    public List<ProvinceModel> getProvinceList() {
        return provinces;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

    }

    @Override
    public void startDocument() throws SAXException {

    }

    @Override
    public void endElement(String uri, String ename, String eName) throws SAXException {
        // Matches on the qualified name, the third parameter, not the local name.
        if (eName.equals("district")) {
            currentCity.getDistrictList().add(currentDistrict);
        } else if (eName.equals("city")) {
            currentProvince.getCityList().add(currentCity);
        } else if (eName.equals("province")) {
            provinces.add(currentProvince);
        }
    }

    @Override
    public void startElement(String uri, String ename, String eName, Attributes attris) throws SAXException {
        if (eName.equals("province")) {
            currentProvince = new ProvinceModel();
            // Attribute order matters: the name must come first; getValue on an index past the end
            // returns null.
            currentProvince.setName(attris.getValue(0));
            currentProvince.setCityList(new ArrayList<CityModel>());
        } else if (eName.equals("city")) {
            currentCity = new CityModel();
            currentCity.setName(attris.getValue(0));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());
        } else if (eName.equals("district")) {
            currentDistrict = new DistrictModel();
            currentDistrict.setName(attris.getValue(0));
            currentDistrict.setZipcode(attris.getValue(1));
        }

    }
}
