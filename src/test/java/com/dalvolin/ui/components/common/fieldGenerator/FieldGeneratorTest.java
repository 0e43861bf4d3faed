/*
 * Covers both ways FieldGenerator.create reads a type. A class yields its instance fields,
 * superclass first and statics left out, each named by declaring class plus field name. An
 * interface yields bean properties from its getters, ordered here age before name. Values are read
 * and written through the returned keys, and a property with only a getter is reported as not
 * editable.
 */
package com.dalvolin.ui.components.common.fieldGenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class FieldGeneratorTest {

	public static class Base {
		String name = "Ada";
	}

	public static class Person extends Base {
		/**
		 * Static, and the expected key list shows it is left out.
		 */
		static int count;
		int age = 36;
	}

	public interface Named {
		String getName();

		void setName(String name);

		int getAge();
	}

	public static class NamedPerson implements Named {
		private String name = "Alan";

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getAge() {
			return 41;
		}
	}

	@Test
	void classesGiveFieldsAndInterfacesGiveProperties() {
		FieldGenerator fields = FieldGenerator.create(Person.class);
		List<?> keys = fields.getKeySet();
		assertEquals(List.of(Base.class.getName() + ".name", Person.class.getName() + ".age"),
				keys.stream().map(fields::getName).collect(Collectors.toList()));
		Person person = new Person();
		assertEquals(int.class, fields.getType(keys.get(1)));
		fields.setValue(person, keys.get(0), "Grace");
		assertEquals("Grace", fields.getValue(person, keys.get(0)));

		FieldGenerator properties = FieldGenerator.create(Named.class);
		keys = properties.getKeySet();
		assertEquals(List.of(Named.class.getName() + ".age", Named.class.getName() + ".name"),
				keys.stream().map(properties::getName).collect(Collectors.toList()));
		NamedPerson named = new NamedPerson();
		// keys.get(0) is age, which has only a getter; NamedPerson answers 41.
		assertEquals(41, properties.getValue(named, keys.get(0)));
		assertFalse(properties.isEditable(keys.get(0)));
		assertTrue(properties.isEditable(keys.get(1)));
		properties.setValue(named, keys.get(1), "Kurt");
		assertEquals("Kurt", named.getName());
	}
}
