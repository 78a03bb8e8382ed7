/*
 * Loads, once per process, a list of implementation classes picked from an XML file, then hands
 * out new instances of them by interface. The private constructor parses the file, and each
 * Feature element is checked by testing its ClassName entries for declared methods. Depending on
 * whether every listed method is present, the class named in APIMatch or in APINoMatch is loaded
 * into the static classes list. getConcreteObject then searches that list by first-interface name.
 * Both classes and log are set only through getCCMClassFactoryInstance, so it must run first;
 * otherwise log is null and getConcreteObject throws NullPointerException.
 */
package com.cisco.crs.ccm;

import com.cisco.log.Log;
import com.cisco.services.Services;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This is a factory class used to generate UCM version specific support classes.
 *
 * The implementation classes are chosen from an XML file depending on
 * whether the queried APIs are present in the loaded UCM classes.
 */

public final class CCMSupportClassFactory {

	/**
	 * Resolved under the properties directory of the services root, as in
	 * <root>/properties/UCMVersionSpecific.xml.
	 */
	private final static String UCM_SPECIFIC_CLASSES_FILE = "UCMVersionSpecific.xml";
	
	/**
	 * Appended in the document order of Feature elements and never cleared; getConcreteObject
	 * takes the first interface match, so this order decides ties.
	 */
	private static List<Class> classes = new ArrayList<Class>(3);
    
	/**
	 * Stays null until the constructor assigns it.
	 */
	private static Log log = null;
	
	private static CCMSupportClassFactory facInstance = null;
	
	/**
	 * Synchronized lazy creation, so concurrent first callers parse the XML only once.
	 */
	public static synchronized CCMSupportClassFactory getCCMClassFactoryInstance()  {
		if ( facInstance == null ) {
			facInstance = new CCMSupportClassFactory();
        }
        return facInstance;
    }

	private String getXMLFilePath() {
		String serviceRoot = Services.getServices().getRoot().getAbsolutePath();
	
		String xmlFullPath = serviceRoot + File.separator +  "properties" + File.separator + UCM_SPECIFIC_CLASSES_FILE;
		log.debug("getXMLFilePath: FullPath=" +  xmlFullPath);
		return xmlFullPath;
	}
	
	/**
	 * The private Constructor.
	 * In the constructor, read the XML file and populate 
	 * the list of classes.
	 */
	private CCMSupportClassFactory() {
		
		// Must be assigned before getXMLFilePath, which logs through it.
		log = Log.getLog("CFG_MGR");
		log.debug("Contructor called for CCMSupportClassFactory");
		
		String filePath = getXMLFilePath();
		
		// Parse failures are only logged, which leaves classes empty, and getConcreteObject then
		// returns null for every request.
		getClassList(filePath); 
		log.debug("Done with getClassList");
	}

	/**
	 * Tag names looked up in the XML file.
	 */
	private final String FEATURELIST = "FeatureList";
	private final String FEATURE = "Feature";
	private final String DESCRIPTION = "Description";
	private final String CLASSNAME = "ClassName";
	private final String METHODSIGNATURES = "MethodSignatures";
	private final String METHOD = "Method";
	private final String APIMATCH = "APIMatch";
	private final String APINOMATCH = "APINoMatch";
	private final String NAME = "Name";
	
	private void getClassList(String xmlFullPath) {
		
		Document doc = null;
		log.debug(Log.XDEBUG3,"Entered getClassList");
	    NodeList nl;
		
	    try {
	    	
	    	File file = new File(xmlFullPath);
	    	if ( file != null) {
	    	 
	    		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    		// no external entities in the configuration file
	    		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    		factory.setExpandEntityReferences(false);
	    		DocumentBuilder db = factory.newDocumentBuilder();
	    		doc = db.parse( file );
	    	}
	    	
	    } catch( SAXException saxEx ) {
			
	    	log.debug("getClassList: SAXException thrown");
			log.debug(saxEx);
	
		} catch( IOException ioEx ) {
			
			log.debug("getClassList: IOException thrown");
			log.debug(ioEx);
		
		} catch( ParserConfigurationException pcEx ) {
	
			log.debug("getClassList: ParserConfigurationException thrown");
			log.debug(pcEx);
		}
		
		// doc stays null if any of the three exceptions above was caught, and then no feature is
		// processed.
		if ( doc == null ) {
			
			log.debug("doc is null. DocumentBuilderFactory had problems");
			return;
		} 
		else {
			log.debug(Log.XDEBUG3,"all Ok. Lets proceed");
		}
	    
		Element docEle = doc.getDocumentElement();
		log.debug(Log.XDEBUG3,"Got root element. TagName = " + docEle.getTagName());
		
		// get <Feature> elements from the <FeatureList> node
		nl = docEle.getElementsByTagName(FEATURE);
		log.debug(Log.XDEBUG3,"ready to go through all <" + FEATURE + "> elements, totaling " + nl.getLength());
		if( nl != null && nl.getLength() > 0 ) {
			int count = nl.getLength();
			
			for (int i = 0; i < count ; i++) {
				
				Element elm_Feature = (Element) nl.item(i);
				processFeature(elm_Feature);
				
			}
		}
	}
	
	// process Feature element
	private void processFeature(Element elm_feature) {
		
		NodeList nl2 = elm_feature.getElementsByTagName( DESCRIPTION );
		
		if( nl2 != null && nl2.getLength() > 0 ) {
				Element elm_description = (Element)nl2.item(0);
				// Assumes the Description element has a child text node; the value is only logged.
				String description = elm_description.getFirstChild().getNodeValue();
				log.debug("Feature Description = " + description);
		}
		
		boolean apis_present = true;
		
		// get <ClassName> elements 
		NodeList nl3 = elm_feature.getElementsByTagName( CLASSNAME );
		// A feature with no ClassName elements adds no class at all.
		if( nl3 != null && nl3.getLength() > 0 ) {
			
			int count = nl3.getLength();
			
			for (int i = 0; i < count ; i++) {
				
				Element elm_ClassName = (Element) nl3.item(i);
				
				// The result is ANDed and the loop stops at the first miss; for three ClassName
				// entries with the second failing, the third is never checked and APINoMatch is
				// used.
				apis_present = processClassName(elm_ClassName) && apis_present;
				
				if ( apis_present == false )
					break; // why bother anymore. At least one of the APIs is missing
				
			}	
			
			// get <APIMatch> or <APINoMatch> - depending on if the APIs exists or not.
			
			String implclassname = null;
			
			NodeList nl4 = null;
			
			if ( apis_present == true )
				nl4 = elm_feature.getElementsByTagName( APIMATCH );  // get <APIMatch> elements
			else
				nl4 = elm_feature.getElementsByTagName( APINOMATCH );  // get <APINoMatch> elements
			
			// If the chosen element is absent, implclassname stays null, and Class.forName(null)
			// throws NullPointerException, which the last catch logs.
			if( nl4 != null && nl4.getLength() > 0 ) {
			
				Element elm =  (Element) nl4.item(0);
				implclassname = elm.getFirstChild().getNodeValue();
				log.debug("Implementation class needed = " + implclassname);
			}
			
			Class concreteClass = null;
			
			// Any loading failure is logged and the feature contributes nothing.
			try {
				
				concreteClass = Class.forName(implclassname);
				classes.add(concreteClass);
				log.debug(Log.XDEBUG, "Added a class. ClassName = " + concreteClass.getName());
				
			} catch (ClassNotFoundException cnfEx) {
				
				log.debug("readVersionSpecifics: ClassNotFoundException thrown");
				log.debug(cnfEx);
				
			} catch (ExceptionInInitializerError ini) {
	
				log.debug("readVersionSpecifics: ExceptionInInitializerError thrown");
				log.debug(ini);
							 
			} catch (java.lang.LinkageError lErr) {
				
				log.debug("readVersionSpecifics: ClassNotFoundException thrown");
				log.debug(lErr);
				
			} catch (Exception e ) {
				
				log.debug("readVersionSpecifics: Exception thrown");
				log.debug(e);
			}
				
		}
	}
	
	// process ClassName element
	private boolean processClassName(Element elm_classname) {

		String className = null;
		
		// Only the first Name element is used.
		NodeList nl1 = elm_classname.getElementsByTagName( NAME );
		if( nl1 != null && nl1.getLength() > 0 ) {
			
			className = ( (Element)nl1.item(0) ).getFirstChild().getNodeValue();
			log.debug("Query ClassName = " + className);

			try {
				
				Class c = Class.forName(className);
				
				ArrayList<String> methods = new ArrayList<String>(4);
				
				NodeList nl = elm_classname.getElementsByTagName( METHOD );
				if( nl != null && nl.getLength() > 0 ) {
					int count = nl.getLength();
					
					for (int i = 0; i < count ; i++) {
						
						Element elm_Method = (Element) nl.item(i);

						// Each Method element must contain text; Method elements are found at any
						// depth under this ClassName.
						String methodSignature = elm_Method.getFirstChild().getNodeValue();
						methods.add(methodSignature);
						log.debug(Log.XDEBUG3,"Method Signature = "+ methodSignature);
						
					}	
					
					methods.trimToSize();
					
					// getDeclaredMethods omits inherited methods, so a signature declared only on
					// a superclass counts as missing.
					Method[] m =  c.getDeclaredMethods();
					 short all_present = 0;
					 int len = methods.size();
					 for (int i = 0; i < len ; i++ ) {
						 for (int j = 0; j < m.length ; j ++) {
							 // Substring match against Method.toString; for example, "public void
							 // p.C.foo(int)" matches the entry "foo(int)". The break counts each
							 // listed entry at most once.
							 if ( (m[j].toString()).contains(methods.get(i)) ) {
								 all_present++;
								 break;
							 }
						 }
					 }
				
					 // True only when every listed signature matched; a ClassName with no Method
					 // elements returns false through the else branch.
					 boolean result = ( all_present == (methods.size()) );
					 return result;
				} else 
					return false;
				
			} catch (ClassNotFoundException cnfEx) {
				
				//this cant happen.  
				log.debug("This cant be - " + className +" class is not there");
				log.debug(cnfEx);
				// A class that cannot be loaded makes the feature fall back to APINoMatch.
				return false;
			}	
			
		}
		log.debug("Query ClassName is not present");
		return false;
	}
					
	/**
	 * This method returns the concrete object for the Class cls passed.
	 * Also find the interface implemented by the Class cls passed
	 */
	public static Object getConcreteObject(Class cls) {
		
		log.debug("getConcreteObject called for class=" + cls.getName());
		
		int all = classes.size();
		Class c_in_list = null;
		String intrfaceNameOfClsPassed = null;
		
		// Only the first declared interface is compared, and a class with no interfaces is
		// compared by its own name; the same rule is applied to every listed class below.
		Class[] clazes = cls.getInterfaces();
		if ( clazes != null && clazes.length != 0 )
			intrfaceNameOfClsPassed = clazes[0].getName();
		else
			intrfaceNameOfClsPassed = cls.getName();
		
		if (log.isEnabled(Log.XDEBUG3) )
			 log.debug("Interface name for the class passed = " + intrfaceNameOfClsPassed);
		
		for (int i=0; i < all ; i++) {
			
			Class c = classes.get(i);
			
			String intrfaceNameOfClsInList = null;
			Class[] clses = c.getInterfaces();
			if ( clses != null && clses.length != 0 ) {
				intrfaceNameOfClsInList = clses[0].getName();
			} else
				intrfaceNameOfClsInList = c.getName();
			
			if (log.isEnabled(Log.XDEBUG3) )
				log.debug("Interface name for the class in list = " + intrfaceNameOfClsInList);
			
			// The first listed class with an equal name wins.
			if ( (intrfaceNameOfClsInList.compareTo(intrfaceNameOfClsPassed)) == 0 ) {
				log.debug("Found a match");
				c_in_list = c ;
				break;
			}
		}
		
		
		if ( c_in_list == null ) {
			log.debug("getConcreteObject: no matching class found");
			return null;
		}
		
		Constructor cstr = null;
		Class[] parameterTypes = new Class[0];
		
		try {
			
			// Requires a public no-argument constructor; without one, cstr stays null and the
			// newInstance call below throws NullPointerException, which is caught there.
			cstr = c_in_list.getConstructor(parameterTypes);
			
		} catch (NoSuchMethodException nsme) {
			
			log.debug("getConcreteObject: NoSuchMethodException thrown while getting c'tor");
			log.debug(nsme);

		}
					
		Object obj = null;
		
		try {
			// Any failure, including a null constructor, is logged and yields null.
			obj = cstr.newInstance();
			
		} catch (Exception e) {
			
			log.debug("getConcreteObject: Exception thrown while contructing concrete object");
			log.debug(e);
		
		}
			
		return obj ;
	}
}
