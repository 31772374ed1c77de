/*
 * Runs under Robolectric and checks two things. First, the lenient readers of JsonUtils: what
 * getStr, getInt and getJson return for missing, null, nested, numeric-string and non-numeric
 * values. Second, the data objects of the client engine: PatientData and RegisterData must rebuild
 * the same JSON text after toJson and after Java serialization, and parseReportListData must
 * return an empty list instead of null.
 */
package com.medutilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.medclientengine.object.PatientData;
import com.wellebex.medclientengine.object.RegisterData;
import com.wellebex.medclientengine.object.ReportListData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

	@Test
	public void readsAreNullSafeAndLenient() throws Exception {
		JSONObject j = new JSONObject("{\"n\":null,\"o\":{\"a\":1},\"s\":\" 12 \",\"x\":\"abc\",\"i\":7}");
		assertNull(JsonUtils.getStr(j, "missing"));
		// A JSON null reads as a Java null, not the text "null".
		assertNull(JsonUtils.getStr(j, "n"));
		assertNull(JsonUtils.getStr(null, "o"));
		// A nested object comes back as its JSON text, and the number 7 as "7".
		assertEquals("{\"a\":1}", JsonUtils.getStr(j, "o"));
		assertEquals("7", JsonUtils.getStr(j, "i"));
		// " 12 " gives 12, so getInt trims before parsing; "abc" and a missing key give 0 instead
		// of throwing.
		assertEquals(12, JsonUtils.getInt(j, "s"));
		assertEquals(7, JsonUtils.getInt(j, "i"));
		assertEquals(0, JsonUtils.getInt(j, "x"));
		assertEquals(0, JsonUtils.getInt(j, "missing"));
		// getJson parses a string value that holds JSON: the text {"a":1} becomes an object whose
		// a is 1.
		assertEquals(1, JsonUtils.getJson(new JSONObject("{\"t\":\"{\\\"a\\\":1}\"}"), "t").getInt("a"));
	}

	@Test
	public void dataObjectsSurviveJsonAndSerialization() throws Exception {
		String p = "{\"id\":\"p1\",\"name\":\"张三\",\"phone\":\"13800000000\",\"idcard\":\"110101199001011234\","
				+ "\"card\":\"A10001\",\"sex\":1,\"cardType\":2}";
		PatientData patient = new PatientData(new JSONObject(p));
		// Comparing the whole string also pins the key order and the types, so sex and cardType
		// must stay numbers.
		assertEquals(p, patient.toJson().toString());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(patient);
		Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(p, ((PatientData) copy).toJson().toString());

		String r = "{\"id\":\"R1\",\"password\":\"88\",\"hospName\":\"医院\",\"date\":\"2026-08-03\",\"day\":\"周一\","
				+ "\"time\":\"08:00\",\"shift\":2,\"index\":5,\"xdTime\":\"2026-08-01 10:00:00\",\"name\":\"张三\","
				+ "\"phone\":\"138\",\"card\":\"1101\",\"depName\":\"内科\",\"drName\":\"王建国\",\"status\":3,"
				+ "\"order_status\":1,\"reg_fee\":\"5.00\",\"service_fee\":\"1.00\",\"cost\":\"6.00\"}";
		// Two rounds of parse and toJson must give the identical string, so no field is lost or
		// retyped on a second pass.
		assertEquals(r, new RegisterData(new RegisterData(new JSONObject(r)).toJson()).toJson().toString());
	}

	@Test
	public void reportListNeverNull() throws Exception {
		// A null input and an items value that is not an array both give an empty list.
		assertTrue(ReportListData.parseReportListData(null).isEmpty());
		assertTrue(ReportListData.parseReportListData(new JSONObject("{\"items\":\"x\"}")).isEmpty());
		// The object entry becomes item 0 with its dep, and the trailing 3 does not make parsing
		// fail.
		assertEquals("内科", ReportListData.parseReportListData(
				new JSONObject("{\"items\":[{\"dep\":\"内科\"},3]}")).get(0).getDep());
	}
}
