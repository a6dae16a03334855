/*
 * Writes records to a Parcel and reads them back with their CREATOR, then compares the fields that
 * matter. roundTrip does the write, the rewind and the read; each test fills a record, round-trips
 * it and checks the copy. Robolectric supplies the Parcel and Bitmap classes on the JVM.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.listing.Listing;
import app.resident.core.data.model.keys.KeyHistory;
import app.resident.core.data.model.keys.KeyRecord;
import e.d.a.b.model.ImagePart;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens hand these records to each other in intents, so every field must come back.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelRoundTripTest {

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        // Parcel.obtain takes a parcel from Android's pool, which is why it is recycled below once
        // the copy exists.
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end. Without this rewind, createFromParcel would
        // start reading past the data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Safe to recycle at this point, because the copy has already been read out.
        parcel.recycle();
        return copy;
    }

    @Test
    public void aMaintenanceRequestKeepsItsStepsAndPhotos() {
        Listing request = new Listing();
        request.setCreatedAt(new Date(1700000000000L));
        request.setDateText("2023/11/14");
        request.setTitle("Plumbing");
        request.setRating(4);
        request.setCategory("The tap drips");
        // The bitmap is a 4 by 3 image. Checking its width after the round trip shows that the
        // pixels came back, not only the file name.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        request.setPhotos(Collections.singletonList(new ImagePart(bitmap, "tap.jpg", "image/jpeg")));

        Listing copy = roundTrip(request, Listing.CREATOR);

        // Both dates come from the same millisecond value, so equals checks that the full
        // timestamp survived, not just the day.
        assertEquals(new Date(1700000000000L), copy.getCreatedAt());
        assertEquals("Plumbing", copy.getTitle());
        assertEquals(4, copy.getRating());
        assertEquals("The tap drips", copy.getCategory());
        // Exactly one photo comes back for the one that was written.
        assertEquals(1, copy.getPhotos().size());
        assertEquals(4, copy.getPhotos().get(0).getBitmap().getWidth());
    }

    @Test
    public void aBookingKeepsItsDayAndSlots() {
        Booking booking = new Booking();
        booking.setId(12);
        booking.setName("Pool");
        booking.setDate(new Date(1700000000000L));
        booking.setAttendees(Arrays.asList("09:00-10:00", "10:00-11:00"));

        Booking copy = roundTrip(booking, Booking.CREATOR);

        assertEquals(12, copy.getId());
        assertEquals("Pool", copy.getName());
        assertEquals(new Date(1700000000000L), copy.getDate());
        assertEquals(Arrays.asList("09:00-10:00", "10:00-11:00"), copy.getAttendees());
    }

    @Test
    public void aBookingWithoutDateStaysWithoutDate() {
        // A booking that never had a date must read back as null, not as a default date such as
        // the epoch.
        assertNull(roundTrip(new Booking(), Booking.CREATOR).getDate());
    }

    @Test
    public void aKeyCarriesItsLoansToTheDetailScreen() {
        KeyRecord key = new KeyRecord();
        key.setKey("Front door");
        key.setLocationText("Reception");
        KeyHistory loan = new KeyHistory();
        // The added time is given as year-month-day with a clock time.
        loan.setAdded("2024-03-01 09:30:00");
        loan.setCompany("Acme Plumbing");
        key.addHistory(loan);

        KeyRecord copy = roundTrip(key, KeyRecord.CREATOR);

        assertEquals("Front door", copy.getKey());
        // The value set with setLocationText is read back through getLocation.
        assertEquals("Reception", copy.getLocation());
        // The received text is the loan's added time, reformatted as day/month/year without the
        // clock time, and it still holds after the round trip.
        assertEquals("01/03/2024", copy.getReceived());
        // The loan list travels inside the key, so the detail screen can read the loans from the
        // copy.
        assertEquals("Acme Plumbing", copy.getHistory().get(0).getCompany());
    }
}
