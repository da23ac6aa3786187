/*
 * Computes one day's table of six times as fractional hours, then turns them into hours and
 * minutes. setMethod stores the fajr and isha angles, the zenith factor and the location.
 * fillPrayerTimes then turns day, month and year into a row index, calls computeSunPosition for
 * the per-year solar fields, and has computePrayerTimes fill that row through computeNoonTime and
 * computeAngleTime. Inverse trigonometry goes through its own arctan-based helpers. All results
 * live in shared fields, so the calls must come in that order, and each call overwrites the last
 * one's results.
 */
package unnamed;

public final class PrayerTimeCalculator {

    public double        degToRad = 0.017453292519943295;   // degrees to radian factor = pi / 180
    public double        radToHour = 3.819718634205488;     // radian to hour factor = 24 / (pi * 2)

    public double        hourAngle = 0.0;       // in radians, set by computeNoonTime

    /**
     * setLocation fills this with the latitude argument negated, in radians. The time routines
     * multiply it by radToHour and add it to their hour.
     */
    public double        timeZone;              // in radians
    /**
     * Filled by setLocation from its first argument; computeAngleTime uses it in its sin and cos
     * terms.
     */
    public double        longitude;             // in radians
    public double        utcCorrection;         // utc adjustment in hours

    public int           daysInYear;

    public double        cosObliquity;        // cosine of the obliquity of the ecliptic
    public double        sinObliquity;
    public double        eqTimeRate;
    public double        perigeeLongitude;
    public double        meanAnomalyRate;
    public double        meanLongitude;
    public double        equationCenter1;
    public double        equationCenter2;
    public double        siderealRate;
    public double        equationOfTime;

    public double        fajrAngle;             // in degrees
    public double        ishaAngle;

    public double        zenithFactor;

    public boolean       hasComputed;
    public int           method;
    public boolean       highLatAdjusted;

    /**
     * One row per day index from 0 to 365; computePrayerTimes writes columns 0 to 5, with column 2
     * holding noon.
     */
    public double[][] timeTable = new double[366][8];     // prayer time table

    // to convert an angle in degrees to radians
    private double toRadians( double x ) { return ( x * degToRad ); }



    // to reduce a into the range [0, b)
    private static double fixAngle( double a, double b )
    {
        // Also works for negative input: fixAngle(370, 360) is 10 and fixAngle(-30, 360) is 330.
        return a - b * Math.floor( a / b );
    }



    /**
     * Every input and result is in radians.
     */
    private double arccos( double x )
    {
        // Uses acos(x) = pi/2 - asin(x), so it gives NaN for the same inputs arcsin does.
        return (Math.PI/2) - arcsin( x );
    }
    private static double arcsin( double x )
    {

        if ( x < -1 || x > 1 )
        return Double.NaN;

        if ( x == -1 )
        return -Math.PI / 2;

        if ( x == 1 )
                return Math.PI / 2;

        // asin(x) = atan(x / sqrt(1 - x²)); the endpoints are handled above because the divisor is
        // zero there.
        return arctan( x / Math.sqrt( 1 - x * x ) );
    }


    private static double atan2( double y, double x )
    {
        // A zero x gives NaN. Otherwise the arctan result is shifted by pi into the left
        // half-plane, so y = 1, x = -1 gives -pi/4 + pi = 3pi/4.
        if ( x == 0 )
                return Double.NaN;

            double y_by_x = arctan( y / x );

        if ( y > 0 && x < 0 )
                y_by_x += Math.PI;

        if ( y < 0 && x < 0 )
                y_by_x -= Math.PI;

        return y_by_x;
    }

    private static double arctan( double x )
    {
        boolean negate = false;
        int i          = 0;
        boolean complement = false;

        if ( x < 0 )
        {
        x      = -x;
        negate = true;
        }

        // Values above 1 are inverted and the result is taken from pi/2 at the end, so the loop
        // only sees values up to 1.
        if ( x > 1 )
        {
        x          = 1 / x;
        complement = true;
        }

        // reduce the argument below 15 degrees, 30 degrees per step
        while ( x > 0.2617993877991494 )
        {
            // Uses tan(a - 30°) = (tan a·sqrt3 - 1) / (tan a + sqrt3). For x = 1 the steps give
            // 0.268 and then -0.268, so i is 2 and the result is about -0.2618 + 2·0.5236 =
            // 0.7854, which is pi/4.
            x = ( x * Math.sqrt( 3 ) - 1 ) * ( 1 / ( x + Math.sqrt( 3 ) ) );
            i++;
        }

        double x2 = x * x;
        double result = ( 0.55913709 / ( x2 + 1.4087812 ) + 0.60310579 - x2 * 0.05160454 ) * x;

        for ( ; i > 0; i-- )
        {
            result = result + 0.5235987755982988;
        }

        if ( complement == true )
            result = ( Math.PI / 2 ) - result;

        if ( negate == true )
            result = -result;

        return result;
    }



    private void computeSunPosition( int t )
    {

        // These are int divisions, so each floor already gets a whole number. For t = 2000: 4 - 19
        // + 499 + 730000 - 730485.5 = -1.5, so t1 is about -0.000041.
        double jd = Math.floor( ( t - 1 )/ 400 ) -
            Math.floor( ( t - 1 )/ 100 ) +
            Math.floor( ( t - 1 )/ 4 ) +
            ( 365 * t ) - 730485.5;

        double t1 = jd / 36525;

        double epsilon =
        toRadians( dmsToDegrees( 23, 26, 21.448 ) -
             dmsToDegrees( 0, 0, 46.8150 ) * t1 );

        // These fields and those set below are per-year values read by computeNoonTime and
        // computeAngleTime, so this method must run first for the year.
        cosObliquity = Math.cos( epsilon );
        sinObliquity = Math.sin( epsilon );


        double earthOrbitEcc = 0.016708617 - 0.000042037 * t1 -
        0.0000001236 * t1 * t1;

        meanAnomalyRate = toRadians( 0.9856473599753595 );


        meanLongitude =
            toRadians( fixAngle( 280.466449 -
                   0.00030368 * t1 * t1 +
                   fixAngle( 36000.7698231 * t1, 360 ),
                   360 ) );

        eqTimeRate = toRadians( 4.707808076659822e-05 );


        perigeeLongitude =
            toRadians( fixAngle( 282.937348 +
                  1.7195269 * t1 +
                  0.00045962 * t1 * t1,
                  360 ) );


        siderealRate = dmsToHours( 2400, 3, 4.812866 ) / 36525;

        // Reducing by 24 keeps both the inner product and the sum in [0, 24) hours.
        equationOfTime = fixAngle( dmsToHours( 6, 41, 50.54841 )
                   + fixAngle( dmsToHours( 2400, 3, 4.812866 ) * t1, 24 ), 24 );

        equationCenter1 = earthOrbitEcc * ( 2 - ( earthOrbitEcc * earthOrbitEcc ) / 4 );
        equationCenter2 = ( 5 * earthOrbitEcc * earthOrbitEcc ) / 4;
    }

    private static double abs( double input )
    {
        if(input < 0 )
        input = -input;

        return input;
    }

  // function to compute the sun declination, equation of time and noon
    private double computeNoonTime( int y, double defaultHour )
    {
        double time   = timeZone * radToHour;

        double t      = y + ( 12.0 + time ) / 24;

        double meanLon = meanLongitude + meanAnomalyRate * t;
        double meanAno = meanLon - ( perigeeLongitude + eqTimeRate * t );

        double eclipLon = meanLon
          + equationCenter1 * Math.sin( meanAno )
          + equationCenter2 * Math.sin( 2 * meanAno );

        double ascension = atan2( cosObliquity * Math.sin( eclipLon ), Math.cos( eclipLon ) );

        ascension = ascension * radToHour;

        // atan2 can return a negative angle, so a negative hour is raised by 24.
        if ( ascension < 0.0 )
        ascension += 24;

        double declination =
        arcsin( sinObliquity * Math.sin( eclipLon ) );


        double local = ascension - siderealRate * t - equationOfTime;

        double noon = local + time + utcCorrection;

        // A single add or subtract of 24 brings the hour back into range; for example, -1.5
        // becomes 22.5.
        if ( noon < 0 )
        noon += 24;

        if ( noon > 24 )
        noon -= 24;


        // Stored for computePrayerTimes, which builds the column-3 angle from it.
        hourAngle = abs( longitude - declination );

        return ( noon );
    }

    private double computeAngleTime(int y, double angle,
                double defaultHour,      boolean ccw )
    {
        double time = timeZone * radToHour;

        // The defaultHour passed in, the previous result for the column, sets the moment of day at
        // which the sun is evaluated.
        double t = y + ( defaultHour + time ) / 24;

        double meanLon = meanLongitude + meanAnomalyRate * t;
        double meanAno = meanLon - ( perigeeLongitude + eqTimeRate * t );

        double eclipLon = meanLon
          + equationCenter1 * Math.sin( meanAno )
          + equationCenter2 * Math.sin( 2 * meanAno );

        double ascension = atan2( cosObliquity * Math.sin( eclipLon ), Math.cos( eclipLon ) );

        ascension = ascension * radToHour;

        if ( ascension < 0 )
        ascension += 24;

        double Z = sinObliquity * Math.sin( eclipLon );

        // Z is the sine of the declination, so sqrt(1 - Z²) is its cosine; the quotient is the
        // cosine of the angle that is turned into hours below.
        double hourDiff =
        ( Math.cos( angle ) - Z * Math.sin( longitude ) ) /
        ( Math.sqrt( 1 - Z * Z ) * Math.cos( longitude ) );

        // When the angle is not reached that day, the quotient leaves [-1, 1] and 10000000 is
        // returned; callers catch it by testing the result against 24.
        if ( abs( hourDiff ) > 1 )
        return ( 10000000 );

        hourDiff = arccos( hourDiff );
        hourDiff = hourDiff * radToHour;

        // 24 - h acts as -h after the wrap below, placing the time before noon instead of after
        // it.
        if ( ccw == true )
        hourDiff = 24 - hourDiff;

        double local = hourDiff + ascension - siderealRate * t - equationOfTime;

        double role = local + time + utcCorrection;

        if ( role < 0 )
        role += 24;

        if ( role > 24 )
        role -= 24;

        return ( role );
    }

    private static double dmsToDegrees( long d, int m, double s )
    {
        return( d + m / 60.0 + s / 3600.0 );
    }
    
    private static double dmsToHours( int h, int m, double s )
    {
        return( h + m / 60.0 + s / 3600.0 );
    }
    
    private void computePrayerTimes(int t, int d1, int d2) {
        double[] defaultTimes = new double[6];
        double[] angles = new double[6];

        defaultTimes[0] = 4;
        defaultTimes[1] = 6;
        defaultTimes[3] = 15;
        defaultTimes[4] = 18;
        defaultTimes[5] = 20;

        // Angles are counted from 90 degrees, so a fajrAngle of 18 becomes 108. Columns 1 and 4
        // share 90.83, one before noon (ccw) and one after.
        angles[0] = toRadians(90 + fajrAngle);
        angles[1] = toRadians(90.83);
        angles[4] = angles[1];
        angles[5] = toRadians(90 + ishaAngle);


        // A first pass for day d1 that sets hourAngle and seeds defaultTimes; the loop starts from
        // these seeds.
        computeNoonTime(d1, hourAngle); // updates hourAngle
        angles[3] = arctan(zenithFactor + Math.tan(hourAngle));

        defaultTimes[1] = computeAngleTime(
                d1,
                angles[1],
                defaultTimes[1], true);
        // A result of 24 or more, including the 10000000 for an angle not reached, resets the seed
        // to a fixed hour.
        if (!(defaultTimes[1] < 24)) {
            defaultTimes[1] = 5;
        }

        defaultTimes[3] = computeAngleTime(
                d1,
                angles[3],
                defaultTimes[3], false);
        if (!(defaultTimes[3] < 24)) {
            defaultTimes[3] = 15;
        }

        defaultTimes[4] = computeAngleTime(
                d1,
                angles[4],
                defaultTimes[4], false);
        if (!(defaultTimes[4] < 24)) {
            defaultTimes[4] = 21;
        }

        defaultTimes[0] = computeAngleTime(
                d1,
                angles[0],
                defaultTimes[0], true);
        if (!(defaultTimes[0] < 24)) {
            defaultTimes[0] = 1;
        }

        defaultTimes[5] = computeAngleTime(
                d1,
                angles[5],
                defaultTimes[5], false);
        if (!(defaultTimes[5] < 24)) {
            defaultTimes[5] = 23;
        }

        for (int i = d1; i < d2; i++) {
            int dateVal = i;

            // When t is 0, days after index 59 are counted one lower.
            if (dateVal > 59 && t == 0) {
                dateVal--;
            }

            // Noon comes first because it refreshes hourAngle, which the next line needs for this
            // day's column-3 angle.
            timeTable[i][2] = computeNoonTime(dateVal + 1, hourAngle);

            angles[3] = arctan(zenithFactor + Math.tan(hourAngle));

            timeTable[i][1] = computeAngleTime(
                    dateVal + 1,
                    angles[1],
                    defaultTimes[1], true);
            if (!(timeTable[i][1] < 24)) {
                defaultTimes[1] = 5;
            } else {
                // Each valid result becomes the next day's starting hour, so across a range each
                // column follows on from the previous day.
                defaultTimes[1] = timeTable[i][1];
            }

            timeTable[i][3] = computeAngleTime(
                    dateVal + 1,
                    angles[3],
                    defaultTimes[3], false);
            if (!(timeTable[i][3] < 24)) {
                defaultTimes[3] = 15;
            } else {
                defaultTimes[3] = timeTable[i][3];
            }

            timeTable[i][4] = computeAngleTime(
                    dateVal + 1,
                    angles[4],
                    defaultTimes[4], false);
            if (!(timeTable[i][4] < 24)) {
                defaultTimes[4] = 21;
            } else {
                defaultTimes[4] = timeTable[i][4];
            }

            timeTable[i][0] = computeAngleTime(
                    dateVal + 1,
                    angles[0],
                    defaultTimes[0], true);
            if (!(timeTable[i][0] < 24)) {
                defaultTimes[0] = 1;
            } else {
                defaultTimes[0] = timeTable[i][0];
            }

            timeTable[i][5] = computeAngleTime(
                    dateVal + 1,
                    angles[5],
                    defaultTimes[5], false);
            if (!(timeTable[i][5] < 24)) {
                defaultTimes[5] = 23;
            } else {
                defaultTimes[5] = timeTable[i][5];
            }
        }
    }
    
    private void setLocation(double lon, double lat, double zone) {
        // With lat 30, timeZone ends up as -0.5236 radians, which the time routines turn into -2
        // hours.
        lat *= -1;
        utcCorrection = zone;
        // the sign is 0 when the value is 0
        int lonSign = (int) (lon / abs(lon));
        longitude = toRadians(abs(lon));
        longitude *= lonSign;
        int latSign = (int) (lat / abs(lat));
        timeZone = toRadians(abs(lat));
        timeZone *= latSign;
    }
    
    public final void setMethod(int m, boolean asr) {
        method = m;
        // Values of m outside 0 to 4 keep the angles from the previous call, which are 0 on a new
        // object.
        switch (method) {
            case 4:
                fajrAngle = 18;
                ishaAngle = 17;
                break;
            case 3:
                fajrAngle = 15;
                ishaAngle = 15;
                break;
            case 2:
                fajrAngle = 18;
                ishaAngle = 18;
                break;
            case 1:
                fajrAngle = 19.5;
                ishaAngle = 17.5;
                break;
            case 0:
                fajrAngle = 19;
                ishaAngle = 17.5;
                break;
        }
        // zenithFactor is added to tan(hourAngle) for the column-3 angle: 1 when asr is true,
        // otherwise 2.
        if (asr == true) {
            zenithFactor = 1.0;
        } else {
            zenithFactor = 2.0;
        }
        
        // A stored value of 66 or more is replaced by 45 through Preferences before the location
        // is set.
        if(Preferences.getLongitude() >= 66.0){
            Preferences.setLongitude(45.0);
        }
        setLocation(Preferences.getLongitude(), Preferences.getLatitude(), Preferences.getTimezone());
        return;
    }

    public final void fillPrayerTimes(int[] date, PrayerTimes times, boolean round) {
        int day = date[0];
        int month = date[1];
        int year = date[2];
        
        int[] dm = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] dsum = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

        computeSunPosition(year);
        hasComputed = false;

        dm[1] = 28 + daysInYear;

        // For example, 15 March gives day 14 and month 2; because month is past February,
        // daysInYear is added, then dsum[2] = 59, so the row is 73 when daysInYear is 0.
        day--;

        month--;

        if (month > 1) {
            day += daysInYear;
        }

        day += dsum[month];


        highLatAdjusted = false;
        double _ishaCorr = 0.0;
        double _fajrCorr = 0.0;

        // For a value strictly between 48 and 66, the day is first computed with 45 in its place
        // to get two ratios, and the real value is restored for the main run.
        if ((Preferences.getLongitude() > 48 && Preferences.getLongitude() < 66)) {
            highLatAdjusted = true;
            {
                double _la = 45.0;
                setLocation(_la, Preferences.getLatitude(), Preferences.getTimezone());
                computePrayerTimes(year, day, day + 1);
                
                double _start = timeTable[day][4];
                // _nigh runs from column 4 to the next column 1 across midnight: 24 - 19 + 5 = 10.
                double _nigh = 24 - _start + timeTable[day][1];
                double _fajrn = timeTable[day][1] - timeTable[day][0];
                
                double _fajr = _nigh - _fajrn;
                // With column 0 at 3.5 and column 1 at 5, _fajrn is 1.5 and _fajr is 8.5, so
                // _ishaCorr is 10 / 1.5 = 6.67 and _fajrCorr is 10 / 8.5 = 1.18.
                _ishaCorr = _nigh / _fajrn;
                _fajrCorr = _nigh / _fajr;
                
                setLocation(Preferences.getLongitude(), Preferences.getLatitude(), Preferences.getTimezone());
            }
        }
        computePrayerTimes(year, day, day + 1);

        for (int i = 0; i < 6; i++) {
            if (highLatAdjusted == true) {
                double _start = timeTable[day][4];
                double _nigh = 24 - _start + timeTable[day][1];
                switch (i) {
                    case 0:
                        // Only values above 360 or below 0, such as 10000000, are replaced. With a
                        // real night of 8 hours starting at 20, column 0 becomes 8 / 1.18 + 20 -
                        // 24 = 2.8 and column 5 becomes 8 / 6.67 + 20 = 21.2.
                        if (timeTable[day][0] > 360 || timeTable[day][0] < 0) {
                            timeTable[day][0] = (_nigh / _fajrCorr + _start) - 24;
                        }
                        break;
                    case 5:
                        if (timeTable[day][5] > 360 || timeTable[day][5] < 0) {
                            timeTable[day][5] = (_nigh / _ishaCorr + _start);
                        }
                        break;
                }
            }
            
            double timeValue = timeTable[day][i];

            int hours = (int) Math.floor(timeValue);
            // Minutes are rounded to the nearest value: 13.25 gives 13:15, and 5.9999 gives 60
            // minutes, which the check below turns into 6:00.
            int minutes = (int) (0.5 + 60 * (timeValue - hours));

            if (minutes >= 60) {
                minutes = 0;
                hours += 1;
            }

            times.times[i][0] = hours;
            times.times[i][1] = minutes;
            
            // For method 0, column 5 is set to column 4 plus 1 hour 30 and the loop stops, so
            // 18:45 becomes 19:75 and then 20:15.
            if (i == 4 && method == 0) {

                times.times[i + 1][0] = times.times[i][0] + 1;
                times.times[i + 1][1] = times.times[i][1] + 30;

                if (times.times[i + 1][1] >= 60) {
                    times.times[i + 1][1] -= 60;
                    times.times[i + 1][0]++;
                }
                break;
            }
        }
        if (round == true) {
            times.incrementHours();
        }
    }


}
