package be.velledex.topcore.json;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes JSON to a writer; each call returns the writer for chaining
 */
public class JsonWriter {
	private com.google.gson.stream.JsonWriter out = null;

	public JsonWriter(Writer writer) {
		this.out = new com.google.gson.stream.JsonWriter(writer);
	}

	public JsonWriter beginObject() throws IOException {
		out.beginObject();
		return this;
	}

	public JsonWriter endObject() throws IOException {
		out.endObject();
		return this;
	}

	public JsonWriter beginArray() throws IOException {
		out.beginArray();
		return this;
	}

	public JsonWriter endArray() throws IOException {
		out.endArray();
		return this;
	}

	public JsonWriter name(String name) throws IOException {
		out.name(name);
		return this;
	}

	/**
	 * Write a value as a JSON string, or null
	 * 
	 * @param value
	 *            Value
	 * @return Writer for chaining
	 */
	public JsonWriter value(Object value) throws IOException {
		if (value == null)
			out.nullValue();
		else
			out.value(value.toString());
		return this;
	}

	public JsonWriter value(boolean value) throws IOException {
		out.value(value);
		return this;
	}
}
