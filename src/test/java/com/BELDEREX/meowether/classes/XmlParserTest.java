/*
 * Checks the XML parsing and request building of the weather client on fixed strings.
 * parseXmlWeatherList and parseXmlCityList return a list of City on success, an empty list when no
 * city element is present, and null on each fault tested, so callers must tell null apart from
 * empty.
 */
package com.BELDEREX.meowether.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class XmlParserTest {

	/**
	 * One city whose id holds latitude and longitude split by ';', a now item that carries the sun
	 * values, and two items each for today and tomorrow, stored as index 0 then index 1 of one
	 * DayWeather.
	 */
	private static final String WEATHER = "<?xml version=\"1.0\"?>\n<report>\n"
			+ "<city id=\"55.75;37.62\" name=\"\">\n"
			+ " <item id=\"now\">\n  <temp value=\"-7\" />\n  <wind speed=\"12\" direct=\"200\" />"
			+ "<humanity value=\"81\" /><weathercode value=\"326\" /><press value=\"748\" />"
			+ "<sun rice=\"8\" set=\"4\" /></item>\n"
			+ " <item id=\"today\"><temp value=\"-3\" /><wind speed=\"9\" direct=\"40\" /></item>\n"
			+ " <item id=\"today\"><temp value=\"-11\" /><weathercode value=\"371\" /></item>\n"
			+ " <item id=\"tomorrow\"><temp value=\"2\" /><humanity value=\"64\" /></item>\n"
			+ " <item id=\"tomorrow\"><temp value=\"-1\" /><press value=\"751\" /></item>\n"
			+ "</city>\n</report>\n";

	@Test
	public void weatherIsReadByNodePosition() {
		ArrayList<City> cities = XmlParser.parseXmlWeatherList(WEATHER);
		assertEquals(1, cities.size());
		City city = cities.get(0);
		assertEquals(55.75, city.getLat(), 0);
		assertEquals(37.62, city.getLon(), 0);
		assertEquals(8, city.getSunRice());
		assertEquals(4, city.getSunSet());
		Weather now = city.getWeatherNow();
		assertEquals(-7, now.getTemperature());
		assertEquals(12, now.getWindSpeed());
		assertEquals(200, now.getWindDirect());
		assertEquals(81, now.getHumanity());
		assertEquals(326, now.getWeatherCode());
		assertEquals(748, now.getPressValue());
		// Items that share an id merge into one DayWeather, so four day items give two entries.
		assertEquals(2, city.getWeathers().size());
		DayWeather today = city.getWeathers().get(0);
		assertEquals(0, today.getDayNumber());
		assertEquals(-3, today.getTemperature(0));
		assertEquals(40, today.getWindDirect(0));
		assertEquals(-11, today.getTemperature(1));
		assertEquals(371, today.getWeatherCode(1));
		DayWeather tomorrow = city.getWeathers().get(1);
		assertEquals(1, tomorrow.getDayNumber());
		assertEquals(64, tomorrow.getHumanity(0));
		assertEquals(751, tomorrow.getPressValue(1));
	}

	@Test
	public void cityListSplitsNameAndCountry() {
		// The name attribute splits at ", " into name and country; the id gives latitude and
		// longitude, negative values included.
		ArrayList<City> cities = XmlParser.parseXmlCityList("<result><city id=\"55.75;37.62\" "
				+ "name=\"Moscow, Russia\" /><city id=\"40.71;-74.01\" name=\"New York, United States\" /></result>", null);
		assertEquals(2, cities.size());
		assertEquals("Moscow", cities.get(0).getName());
		assertEquals("Russia", cities.get(0).getCountry());
		assertEquals(40.71, cities.get(1).getLat(), 0);
		assertEquals(-74.01, cities.get(1).getLon(), 0);
		assertEquals("United States", cities.get(1).getCountry());
	}

	@Test
	public void anyFaultGivesNullAndNoCityAnEmptyList() {
		// An id without ';' or a city without a name attribute makes the whole report null.
		assertNull(XmlParser.parseXmlWeatherList(WEATHER.replace("55.75;37.62", "55.75")));
		assertNull(XmlParser.parseXmlWeatherList(WEATHER.replace(" name=\"\"", "")));
		assertNull(XmlParser.parseXmlWeatherList("Service unavailable"));
		// A name with no country part, or a city with no id, also gives null.
		assertNull(XmlParser.parseXmlCityList("<result><city id=\"1;2\" name=\"Atlantis\" /></result>", null));
		assertNull(XmlParser.parseXmlCityList("<result><city name=\"Rome, Italy\" /></result>", null));
		// No city element at all gives an empty list, not null.
		assertTrue(XmlParser.parseXmlWeatherList("<report/>").isEmpty());
		assertTrue(XmlParser.parseXmlCityList("<result>\n</result>", null).isEmpty());
	}

	@Test
	public void requestsEncodeTheQueryXml() {
		// '<', space and double quotes become %3C, %20 and %22, while '/', ';' and '=' stay. The
		// count argument, not the array length, sets how many places go in: 0 with one pair gives
		// an empty QueryParam.
		String weather = RequestCreater.MakeWeatherXmlRequest(new double[][] {{55.75, 37.62}, {-33.87, 151.21}}, 2);
		assertTrue(weather.startsWith("http://www.forecast-service.example/widget/noheader?request=%3C?xml%20version=%221.0%22"));
		assertTrue(weather.endsWith("%3CQueryParam%3E%3Ccity%20name=%22%22%20id=%2255.75;37.62%22%20/%3E"
				+ "%3Ccity%20name=%22%22%20id=%22-33.87;151.21%22%20/%3E%3C/QueryParam%3E%3C/Query%3E"));
		assertTrue(RequestCreater.MakeWeatherXmlRequest(new double[][] {{1, 2}}, 0)
				.endsWith("%3CQueryParam%3E%3C/QueryParam%3E%3C/Query%3E"));
		// The key is copied as given, and its '+' is not encoded.
		String search = RequestCreater.MakeCityXmlRequest("New+York");
		assertTrue(search.startsWith("http://forecast-service.example/w_search.php?request=%3C?xml"));
		assertTrue(search.endsWith("%3CQueryParam%3E%3Ckey%3ENew+York%3C/key%3E%3C/QueryParam%3E%3C/Query%3E"));
	}

	@Test
	public void dayNumberComesFromTheItemId() {
		// One DayWeather is reused, so each setDayNumber replaces the last value. The expected
		// numbers follow the id's final character ("day 3" gives 3, "12" gives 2), while "5" and
		// "yesterday" give -1.
		DayWeather day = new DayWeather();
		String[] ids = {"today", "tomorrow", "day 3", "12", "4", "5", "yesterday"};
		int[] numbers = {0, 1, 3, 2, 4, -1, -1};
		for (int i = 0; i < ids.length; i++) {
			day.setDayNumber(ids[i]);
			assertEquals(ids[i], numbers[i], day.getDayNumber());
		}
	}
}
