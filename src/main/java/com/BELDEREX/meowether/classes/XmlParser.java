/*
 * Turns XML weather text into lists of City objects with the JDK DOM parser, and keeps no state
 * between calls. Both methods build a DocumentBuilder that refuses DOCTYPE declarations where the
 * factory supports that, parse the text as UTF-8 bytes, walk every "city" element, and split its
 * "id" attribute at ';' into latitude and longitude. parseXmlWeatherList also reads current
 * conditions and daily forecasts from fixed child positions; parseXmlCityList splits the name into
 * city and country. Both return null instead of a list if any step throws.
 */
package com.BELDEREX.meowether.classes;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlParser {
    /**
     * Expects each city element's children to sit at fixed positions: the current-weather item at
     * index 1 and daily items from index 3 on. This only holds when whitespace text nodes separate
     * the elements, as in indented XML.
     */
    public static ArrayList<City> parseXmlWeatherList(
            String xml) //получение списка городов с текущей погодой и погодой по дням
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // With this feature set, parsing any document that contains a DOCTYPE throws and
            // yields null. If the factory does not recognise the feature, the exception is
            // swallowed and the defaults are used.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // парсер не поддерживает эту настройку
        }

        // Stays empty, not null, when the document has no city elements.
        ArrayList<City> cities = new ArrayList<City>(0);

        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(
                    new InputSource(new ByteArrayInputStream(xml.getBytes("utf-8"))));
            Element root = dom.getDocumentElement();
            // Matches "city" elements at any depth below the root, in document order.
            NodeList itemsCities = root.getElementsByTagName("city");
            for (int i = 0; i < itemsCities.getLength(); i++) {

                City city = new City();

                Node itemCity = itemsCities.item(i);
                NamedNodeMap attr = itemCity.getAttributes();//получили все атрибуты item
                // A missing attribute makes getNamedItem return null, so getNodeValue throws
                // NullPointerException and the whole call returns null.
                String name = attr.getNamedItem("name").getNodeValue(); //получили имя города
                city.setName(name);
                String latloninst = attr.
                        getNamedItem("id").
                        getNodeValue(); //получили строку широта;долгота

                // For "55.75;37.62" the latitude is "55.75" and the longitude "37.62". Without a
                // ';', indexOf gives -1 and substring(0, -1) throws.
                city.setLat(latloninst.substring(0, latloninst.indexOf(';')));
                city.setLon(latloninst.substring(latloninst.indexOf(';') + 1));

                // The child list includes whitespace text nodes, so with indented XML index 0 is
                // text, 1 is the first item element, 2 is text, 3 the next element, and so on.
                NodeList itemsWeather = itemCity.getChildNodes(); // дети города
                Weather now_weather = new Weather();

                //набор текущей погоды
                Node itemWeatherNow = itemsWeather.item(1); // позиция с текущей погодой
                // If index 1 is a text node or does not exist, getAttributes or item gives null
                // and the next line throws.
                NamedNodeMap attrNow = itemWeatherNow.getAttributes();

                String forecastnow = attrNow.getNamedItem("id").getNodeValue();
                // When the first item's id is not "now", the city gets no current weather and no
                // sunrise or sunset values.
                if (forecastnow.equalsIgnoreCase("now")) {
                    //получение тега item
                    NodeList properties = itemWeatherNow.getChildNodes();
                    for (int k = 0; k < properties.getLength(); k++) {
                        Node property = properties.item(k);// получили что-то типа <temp ...> 

                        String propertyName = property.getNodeName();//текущая уточняющая
                        // переменная как "temp" или "humanity"

                        NamedNodeMap attrProperties = property.getAttributes();//атрибуты текущей
                        // уточняющей
                        // переменной

                        if (propertyName.equalsIgnoreCase(
                                "#text")) {//текстовые узлы не имеют атрибутов, пропускаем их
                        } else if (propertyName.equalsIgnoreCase(
                                "temp")) {//текущая температура
                            // Text nodes are skipped by the branch above because their attribute
                            // map is null. Any other unrecognised child falls through every branch
                            // and is ignored.
                            String temperature = attrProperties.getNamedItem("value").getNodeValue();

                            now_weather.setTemperature(temperature);
                        } else if (propertyName.equalsIgnoreCase(
                                "wind")) {//текущая скорость и направление ветра
                            String windSpeed = attrProperties.getNamedItem("speed").getNodeValue();
                            String windDirect = attrProperties.getNamedItem("direct").getNodeValue();

                            now_weather.setWindSpeed(windSpeed);
                            now_weather.setWindDirect(windDirect);
                        } else if (propertyName.equalsIgnoreCase("humanity")) //влажность
                        {
                            String hum = attrProperties.getNamedItem("value").getNodeValue();

                            now_weather.setHumanity(hum);
                        } else if (propertyName.equalsIgnoreCase("weathercode")) //код погоды
                        {
                            String weather_code = attrProperties.getNamedItem("value").getNodeValue();

                            now_weather.setWeatherCode(weather_code);
                        } else if (propertyName.equalsIgnoreCase("press")) //давление
                        {
                            String press_value = attrProperties.getNamedItem("value").getNodeValue();

                            now_weather.setPressValue(press_value);
                        } else if (propertyName.equalsIgnoreCase("sun")) //восход и закат
                        {
                            // Sunrise and sunset are stored on the city itself, not on the current
                            // Weather.
                            String rice = attrProperties.getNamedItem("rice").getNodeValue();
                            String set = attrProperties.getNamedItem("set").getNodeValue();

                            city.setSunRice(rice);
                            city.setSunSet(set);
                        }

                    }

                    city.setWeatherNow(now_weather);
                }


                //набор погоды по дням
                int k = 3;

                // Each day takes the element at k and the one at k+2, then k moves 4 ahead. With
                // 11 children, k=3 reads 3 and 5, k=7 reads 7 and 9, and k=11 stops, giving two
                // days. If k+2 is past the end, item returns null and the whole result becomes
                // null.
                while (k < itemsWeather.getLength()) {
                    DayWeather day_weather = new DayWeather();

                    // j is 0 for the first item of the day and 1 for the second, and every
                    // DayWeather setter receives it as the slot to fill.
                    for (int j = 0; j < 2; j++)//проходим по паре позиций item одного дня
                    {
                        //получение тега item
                        Node itemWeather = itemsWeather.item(k + 2 * j);//берем позицию item
                        // начиная с 3-ей и далее с шагом 4, то следующая пара
                        if (j == 0) {
                            // Only the first item's id becomes the day number; the second item's
                            // id is not read.
                            NamedNodeMap attrWeather = itemWeather.getAttributes();
                            String forecast = attrWeather.getNamedItem("id").getNodeValue();

                            day_weather.setDayNumber(forecast);
                        }

                        NodeList properties = itemWeather.getChildNodes();

                        int x;
                        for (x = 0; x < properties.getLength(); x++) {
                            Node property = properties.item(x);// получили тег

                            String propertyName = property.getNodeName();//имя тега

                            NamedNodeMap attrProperties = property.getAttributes();

                            if (propertyName.equalsIgnoreCase("#text")) {
                            } else if (propertyName.equalsIgnoreCase("temp")) {
                                String temperature = attrProperties.getNamedItem("value").getNodeValue();

                                day_weather.setTemperature(temperature, j);
                            } else if ("wind".equalsIgnoreCase(propertyName)) {
                                String windSpeed = attrProperties.getNamedItem("speed").getNodeValue();
                                String windDirect = attrProperties.getNamedItem("direct").getNodeValue();

                                day_weather.setWindSpeed(windSpeed, j);
                                day_weather.setWindDirect(windDirect, j);
                            } else if (propertyName.equalsIgnoreCase("humanity")) {
                                String hum = attrProperties.getNamedItem("value").getNodeValue();

                                day_weather.setHumanity(hum, j);
                            } else if (propertyName.equalsIgnoreCase("weathercode")) {
                                String weather_code = attrProperties.getNamedItem("value").getNodeValue();

                                day_weather.setWeatherCode(weather_code, j);
                            } else if (propertyName.equalsIgnoreCase("press")) {
                                String press_value = attrProperties.getNamedItem("value").getNodeValue();

                                day_weather.setPressValue(press_value, j);
                            }
                        }
                    }

                    // Days are added in document order, so the first forecast pair is the first
                    // day.
                    city.addWeather(day_weather);
                    k += 4;
                }

                cities.add(city);
            }
        } catch (Exception e) {
            // Any failure, whether malformed XML, a missing attribute, a bad index or a null xml,
            // discards the cities parsed so far. Callers must therefore tell null apart from an
            // empty list.
            cities = null;
        }

        return cities;
    }

    /**
     * Reads only each city's coordinates, name and country, with no weather data.
     */
    public static ArrayList<City> parseXmlCityList(String xml, Context context) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // парсер не поддерживает эту настройку
        }

        ArrayList<City> cities = new ArrayList<City>(0);
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document dom = builder.parse(
                    new InputSource(new ByteArrayInputStream(xml.getBytes("utf-8"))));
            Element root = dom.getDocumentElement();
            NodeList items = root.getElementsByTagName("city");
            for (int i = 0; i < items.getLength(); i++) {
                City city = new City();

                Node item = items.item(i);
                NamedNodeMap attr = item.getAttributes();//получили все атрибуты item
                // Split the same way as in parseXmlWeatherList, so a value without ';' makes the
                // call return null.
                String latloninst = attr.getNamedItem("id").getNodeValue();//получили строку широта;долгота
                city.setLat(latloninst.substring(0, latloninst.indexOf(';')));
                city.setLon(latloninst.substring(latloninst.indexOf(';') + 1));

                String name = attr.getNamedItem("name").getNodeValue();//получили имя города и страну
                // For "Moscow, Russia" the name is "Moscow" and the country "Russia"; the +2 skips
                // the comma and one space. A name without a comma, or ending in one, makes
                // substring throw, so the result is null.
                city.setName(name.substring(0, name.indexOf(',')));
                city.setCountry(name.substring(name.indexOf(',') + 2));
                cities.add(city);
            }
        } catch (Exception e) {
            cities = null;
        }
        // Returns null after any exception, otherwise one City per matched element in document
        // order.
        return cities;
    }
}
