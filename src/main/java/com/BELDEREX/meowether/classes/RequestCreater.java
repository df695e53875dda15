/*
 * Builds GET URLs whose request parameter is an XML query, then percent-encodes only four
 * characters: <, >, space and double quote.
 */
package com.BELDEREX.meowether.classes;

public class RequestCreater {

	public static String MakeWeatherXmlRequest(double[][] cityLocation, int cityCount) {
		String xmlRequest;		
		
		StringBuilder stringBuilder = new StringBuilder();						
		stringBuilder.append("http://www.forecast-service.example/widget/noheader?request=");
		stringBuilder.append("<?xml version=\"1.0\" encoding=\"windows-1251\" standalone=\"yes\" ?>");
		stringBuilder.append("<Query><ModuleName>Module01</ModuleName><QueryType>Data</QueryType>");
		stringBuilder.append("<id>YOUR_CLIENT_ID</id><key>YOUR_API_KEY</key><QueryParam>");
		// One city element per location, reading only the first cityCount rows. The id joins the
		// row's two numbers with a semicolon; for example, 55.75 and 37.62 give "55.75;37.62".
		for (int i = 0; i < cityCount; ++i) {
		stringBuilder.append("<city name=\"\" id=\""+String.valueOf(cityLocation[i][0])+";"+String.valueOf(cityLocation[i][1])+"\" />");
		}
		stringBuilder.append("</QueryParam></Query>");
		xmlRequest = stringBuilder.toString();
		
		// These characters are not regex metacharacters, so replaceAll swaps them literally across
		// the whole string, URL prefix included.
		xmlRequest = xmlRequest.replaceAll("<", "%3C");
		xmlRequest = xmlRequest.replaceAll(">", "%3E");
		xmlRequest = xmlRequest.replaceAll(" ", "%20");
		xmlRequest = xmlRequest.replaceAll("\"", "%22");
		
		return xmlRequest;
	}
	
	public static String MakeCityXmlRequest(String city) {
		String xmlRequest;
		// The city text is inserted as given. Of its characters, only the four handled below get
		// encoded.
		xmlRequest = "http://forecast-service.example/w_search.php?request=<?xml version=\"1.0\" encoding=\"windows-1251\" standalone=\"yes\" ?><Query><ModuleName>Module01</ModuleName><QueryType>PrivateOpt</QueryType><id>YOUR_CLIENT_ID</id><key>YOUR_API_KEY</key><QueryParam><key>"+city+"</key></QueryParam></Query>";
		
		xmlRequest = xmlRequest.replaceAll("<", "%3C");
		xmlRequest = xmlRequest.replaceAll(">", "%3E");
		xmlRequest = xmlRequest.replaceAll(" ", "%20");
		xmlRequest = xmlRequest.replaceAll("\"", "%22");
		
		return xmlRequest;
	}
}
