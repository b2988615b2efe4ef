/*
 * Orders strings holding short-style date-times for a locale so a column can be sorted. Each value
 * falls into one of three groups: text that fails to parse comes first, then markers starting with
 * "<", which a locale Collator orders among themselves, then parsed dates in time order. The
 * Object overload only casts to String and delegates, so non-String input throws
 * ClassCastException.
 */
package com.ralnoro.scheduler.schmgr.model;

import java.io.Serializable;
import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class CompareDateString implements Comparator<Object>, Serializable
{
	private static final long serialVersionUID=1;
	
    /**
     * Never null after either constructor, because a null argument falls back to the default
     * locale.
     */
    Locale m_locale;

    public CompareDateString()
    {
        super();
        m_locale = Locale.getDefault();
    }

    // Constructor to set the locale
    public CompareDateString(Locale locale)
    {
        super();
        if ( locale != null )
            m_locale = locale;
        else
            m_locale = Locale.getDefault();
    } // end CompareDateString::CompareDateString constructor
    
    // Compare the object pair
    public int compare(Object objA, Object objB)
    {
        return( compare( (String)objA, (String)objB ) );
    } // end CompareDateString::compare
    
    // Compare the string pair
    public int compare(String dateA, String dateB)
    {
        // Built with SHORT styles for both date and time, so a value with no time part fails to
        // parse and lands in the unparsed group.
        DateFormat dateTime = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, m_locale);
        Date da = null, db = null;
        boolean Astring = false, Bstring = false;

        // A parse failure is swallowed and leaves da null, which the branches below treat as the
        // first group.
        try {
            if( dateA.startsWith("<") )
                Astring = true;
            else
                da = dateTime.parse(dateA);
        }
        catch(ParseException pe) { }

        try {
            if( dateB.startsWith("<") )
                Bstring = true;
            else
                db = dateTime.parse(dateB);
        }
        catch(ParseException pe) { }

        if( Astring && Bstring )
        {
                Collator collator = Collator.getInstance(m_locale);
                return collator.compare(dateA, dateB);
        } // end if
        else if( Astring && (db != null) )
            return -1;
        else if( Astring && (db == null) )
            return 1;
        else if( (da != null) && Bstring )
            return 1;
        else if( (da == null) && Bstring )
            return -1;
        else if( (da != null) && (db == null) )
            return 1;
        else if( (da == null) && (db != null) )
            return -1;
        else if( (da != null) && (db != null) )
            return ( da.compareTo(db) );
        else
            return 0;
    } // end CompareDateString::compare (String)
} // end CompareDateString class
