// Stand-in for the edsmith Calendar library: events of a device calendar read through CalendarContract.
package edsmith.calendar;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract.Events;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Calendar {
    private Context context;

    public void Initialize(BA ba) {
        context = ba.context;
    }

    /**
     * Events of the calendar starting in [start, end) whose description contains the keyword, oldest first;
     * seven items an event: title, description, dtstart (Long), dtend (Long), location, all day (Boolean), id (Long).
     */
    public List ListofEventsWithDescKeywordBetweenDates(int calendarId, String keyword, long start, long end) {
        List list = new List();
        list.Initialize();
        String[] columns = {Events.TITLE, Events.DESCRIPTION, Events.DTSTART, Events.DTEND, Events.EVENT_LOCATION,
                Events.ALL_DAY, Events._ID};
        Cursor c = context.getContentResolver().query(Events.CONTENT_URI, columns,
                Events.CALENDAR_ID + " = ? AND " + Events.DTSTART + " >= ? AND " + Events.DTSTART + " < ? AND "
                        + Events.DESCRIPTION + " LIKE ?",
                new String[]{String.valueOf(calendarId), String.valueOf(start), String.valueOf(end), "%" + keyword + "%"},
                Events.DTSTART + " ASC");
        if (c == null)
            return list;
        try {
            while (c.moveToNext()) {
                list.Add(c.getString(0));
                list.Add(c.getString(1));
                list.Add(c.getLong(2));
                list.Add(c.getLong(3));
                list.Add(c.getString(4));
                list.Add(c.getInt(5) == 1);
                list.Add(c.getLong(6));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
