/*
 * Runs an HTTP GET in the background and turns the returned XML into a list of City objects,
 * choosing the parser by an operation code. Callers pass three params in order: the code (0 for
 * the weather list, 1 for the city list), the URL string and, for code 1, a Context that the city
 * parser takes. doInBackground fetches the body through getUrlData, which reads the stream line by
 * line through generateString, then hands the text to XmlParser. Any exception, and any other
 * code, leaves the result null.
 */
package com.BELDEREX.meoweather.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.BELDEREX.meowether.classes.City;
import com.BELDEREX.meowether.classes.XmlParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AbstractAsyncRequestGet extends AsyncTask<Object, Integer, Object> {

	// Класс для чтения представления погоды либо города

	protected int typeOperation;
	/*
	 * 0 - получение списка погоды 1 - получение списка городов
	 */
	private ArrayList<City> cities;

	@Override
	protected Object doInBackground(Object... params) {
		
		Object result = null;
		// params[0] must be an Integer and params[1] a String; a wrong type throws inside the try
		// and ends with a null result.
		typeOperation = (Integer) params[0];
		try {
			String res = getUrlData((String) params[1]);
			// A null body, which generateString returns once the task is cancelled, makes the same
			// URL be fetched once more.
			if (res == null)
				res = getUrlData((String) params[1]);
			switch (typeOperation) {
			case 0:
				cities = XmlParser.parseXmlWeatherList(res);
				result = cities;
				break;
			case 1:
				cities = XmlParser.parseXmlCityList(res, (Context) params[2]);
				result = cities;
				break;

			}
		} catch (Exception ex) {

		}

		return result;
	}

	// Чтение информации с сети
	protected String getUrlData(String url) throws IOException,
			URISyntaxException {
		String res = "";
		HttpParams httpParameters = new BasicHttpParams();
		// Connecting and waiting for data are each limited to 5000 ms; running past either throws,
		// which doInBackground catches.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		HttpGet httpget = new HttpGet(); // Методом Get
		httpget.setURI(new URI(url));// адресс запроса
		DefaultHttpClient client = new DefaultHttpClient(httpParameters);
		HttpResponse response = client.execute(httpget); // Выполнение запроса

		Header header = response.getFirstHeader("Content-Length"); // Получаем
																// хедер
		long lenght;
		// The length comes from the Content-Length header when it is present and otherwise from
		// the entity, and is then handed to generateString.
		if (header != null)
			// Определяем длину получаемых данных
			lenght = Long.parseLong(header.getValue());
		else
			lenght = response.getEntity().getContentLength();

		res = generateString(response.getEntity().getContent(), lenght);
		client.getConnectionManager().shutdown(); // closes the connection and its stream

		return res; // возвращает XML-данные, которые мы в дальнейшем парсим
	}

	protected String generateString(InputStream stream, long lenght)
			throws IOException {
		BufferedReader buffer = new BufferedReader(new InputStreamReader(stream));
		StringBuilder sb = new StringBuilder();
		String cur;
		// Each line is rejoined with a newline so the body keeps its line breaks; cancellation is
		// checked between lines and ends the read with null.
		while ((cur = buffer.readLine()) != null) {
			if (isCancelled()) {
				return null;
			}
			sb.append(cur + "\n");
		}
 
		return sb.toString();
	}
}
