/*
 * Orders strings holding integers so a column can be sorted. Values starting with "<" and values
 * Integer.parseInt rejects both count as text. Text comes before every number, and a locale
 * Collator orders it among itself. Numbers follow in ascending order. The Object overload only
 * casts to String and delegates.
 */
package com.ralnoro.scheduler.schmgr.model;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class CompareNumericString implements Comparator<Object>, Serializable
{
	private static final long serialVersionUID=1;
	
	/**
	 * Never null after either constructor; a null argument falls back to the default locale.
	 */
	Locale m_locale;

    public CompareNumericString()
    {
        super();
        m_locale = Locale.getDefault();
    } // end CompareNumericString

    // Constructor to set the locale
    public CompareNumericString(Locale locale)
    {
        super();
        if ( locale != null )
            m_locale = locale;
        else
            m_locale = Locale.getDefault();
    } // end CompareNumericString::CompareNumericString ( constructor )

    // Compare the object pair
    public int compare(Object objA, Object objB)
    {
        return( compare( (String)objA, (String)objB ) );
    } // end CompareNumericString::compare
        
    // Compare the string pair
    public int compare(String intA, String intB)
    {
        // -1 marks a value that was not read as a number; the branches below test for it.
        int numA = -1, numB = -1;
        boolean Astring = false, Bstring = false;
        
        if( intA.startsWith("<") )
            Astring = true;
        else
        {
            try {
                numA = Integer.parseInt(intA);
            }
            catch(NumberFormatException ex) {
                Astring = true;
            }
        }
        if( intB.startsWith("<") )
            Bstring = true;
        else
        {
            try {
                numB = Integer.parseInt(intB);
            }
            catch(NumberFormatException ex) {
                Bstring = true;
            }
        }

        if( Astring && Bstring )
        {
                Collator collator = Collator.getInstance(m_locale);
                return collator.compare(intA, intB);
        } // end if
        else if( Astring && (numB != -1) )
            return -1;
        else if( Astring && (numB == -1) )
            return 1;
        else if( (numA != -1) && Bstring )
            return 1;
        else if( (numA == -1) && Bstring )
            return -1;
        else if( (numA != -1) && (numB == -1) )
            return 1;
        else if( (numA == -1) && (numB != -1) )
            return -1;
        else if( (numA != -1) && (numB != -1) )
            return ( numA - numB );
        else 
            return 0;
    } // end CompareNumericString::compare
} // end CompareNumericString class
