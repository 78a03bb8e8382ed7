package com.cisco.crs.util;

import com.cisco.config.ConfigException;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * @Description: This class converts XML configuration strings to objects using JAXB
 */
public class XMLConfigObjectMapper {

	/**
	 * Description : This API will convert raw XML String to a Object, which is passed along with
	 * object type class
	 * 
	 * @param config
	 *            : String : XML Config string
	 * @param clazz
	 *            : Class : Class name of associated config object
	 * @return : Object : convertedObject, or null for a null or empty string
	 */
	public static Object convertConfigToObject(String config, Class clazz) throws ConfigException {
		// Null and empty strings both return null without reaching the parser.
		if (config != null) {
			if (!config.isEmpty()) {
				return convertXMLToObject(config, clazz);
			}
		}
		return null;
	}

	/**
	 * Description : This API will take Raw XML String and will convert to a object supplied with
	 * class name.
	 * 
	 * @param xml
	 *            : String : raw XML String
	 * @param objectClass
	 *            : Class : Name of the class, which need to be constructed
	 * @return : Object: converted object
	 */
	private static Object convertXMLToObject(String xml, Class objectClass) throws ConfigException {
		Object convertedObject = null;
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(objectClass);
			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			StringReader reader = new StringReader(xml);
			// DTDs and external entities are not resolved
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			// The input goes through this reader, so the two settings above apply to it.
			// Unmarshalling the string directly would bypass them.
			XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(reader);
			convertedObject = jaxbUnmarshaller.unmarshal(xmlReader);
			return convertedObject;

		} catch (JAXBException | XMLStreamException jaxbe) {
			// Both parsing and binding errors reach callers as ConfigException, with the original
			// exception kept as the cause.
			throw new ConfigException("Error Occured while parsing XML Configuration", jaxbe);
		}
	}

}
