package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import it.elvevan.supershare.pojo.Car2GoData;
import it.elvevan.supershare.pojo.CarSharing;
import it.elvevan.supershare.pojo.EnjoyData;
import it.elvevan.supershare.pojo.TwistData;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend, which is not to be had. It answers each GET on the path of the
 * app's backend_url with the CarSharing JSON: every operator's cars as the data file holds them,
 * and, when the request gives lat and lng, each operator's nearest car as nearestPlate and
 * nearest = [distance in m, latitude, longitude].
 */
public class BackendServer {
	public static final Path DATA = Path.of( "stubs/server/cars.json" );

	private final HttpServer mServer;
	private final Path mData;
	private volatile int mRequests;

	/** Serves the data file on the port and path of url, e.g. "http://localhost:8090/carsharing". */
	public BackendServer( String url, Path data ) throws IOException {
		URI uri = URI.create( url );
		mData = data;
		mServer = HttpServer.create( new InetSocketAddress( "localhost", uri.getPort() ), 0 );
		mServer.createContext( uri.getPath(), this::answer );
		mServer.start();
	}

	public void stop() {
		mServer.stop( 0 );
	}

	public int getRequests() {
		return mRequests;
	}

	private void answer( HttpExchange exchange ) throws IOException {
		mRequests++;
		CarSharing carSharing;
		try ( Reader reader = Files.newBufferedReader( mData ) ) {
			carSharing = new Gson().fromJson( reader, CarSharing.class );
		}
		Map< String, String > query = new HashMap< String, String >();
		if ( exchange.getRequestURI().getQuery() != null ) {
			for ( String pair : exchange.getRequestURI().getQuery().split( "&" ) ) {
				String[] keyValue = pair.split( "=", 2 );
				query.put( keyValue[0], keyValue.length > 1 ? keyValue[1] : "" );
			}
		}
		if ( query.containsKey( "lat" ) && query.containsKey( "lng" ) ) {
			double lat = Double.parseDouble( query.get( "lat" ) );
			double lng = Double.parseDouble( query.get( "lng" ) );
			if ( carSharing.car2Go != null && carSharing.car2Go.data != null && carSharing.car2Go.data.placemarks != null ) {
				Nearest nearest = new Nearest( lat, lng );
				for ( Car2GoData car : carSharing.car2Go.data.placemarks ) {
					nearest.offer( car.name, car.coordinates[1], car.coordinates[0] );
				}
				carSharing.car2Go.nearestPlate = nearest.plate;
				carSharing.car2Go.nearest = nearest.values;
			}
			if ( carSharing.enjoy != null && carSharing.enjoy.data != null ) {
				Nearest nearest = new Nearest( lat, lng );
				for ( EnjoyData car : carSharing.enjoy.data ) {
					nearest.offer( car.car_plate, car.lat, car.lon );
				}
				carSharing.enjoy.nearestPlate = nearest.plate;
				carSharing.enjoy.nearest = nearest.values;
			}
			if ( carSharing.twist != null && carSharing.twist.data != null && carSharing.twist.data.cars != null ) {
				Nearest nearest = new Nearest( lat, lng );
				for ( TwistData car : carSharing.twist.data.cars ) {
					nearest.offer( car.plate, car.latitude, car.longitude );
				}
				carSharing.twist.nearestPlate = nearest.plate;
				carSharing.twist.nearest = nearest.values;
			}
		}
		byte[] body = new Gson().toJson( carSharing ).getBytes( StandardCharsets.UTF_8 );
		exchange.getResponseHeaders().set( "Content-Type", "application/json; charset=utf-8" );
		exchange.sendResponseHeaders( 200, body.length );
		try ( OutputStream out = exchange.getResponseBody() ) {
			out.write( body );
		}
	}

	/** The closest car offered so far to one position. */
	private static class Nearest {
		private final double mLat;
		private final double mLng;
		String plate;
		Double[] values;

		Nearest( double lat, double lng ) {
			mLat = lat;
			mLng = lng;
		}

		void offer( String carPlate, double lat, double lng ) {
			// Haversine distance on a sphere of the Earth's mean radius.
			double dLat = Math.toRadians( lat - mLat );
			double dLng = Math.toRadians( lng - mLng );
			double a = Math.pow( Math.sin( dLat / 2 ), 2 )
					+ Math.cos( Math.toRadians( mLat ) ) * Math.cos( Math.toRadians( lat ) ) * Math.pow( Math.sin( dLng / 2 ), 2 );
			double distance = 2 * 6371000 * Math.asin( Math.sqrt( a ) );
			if ( values == null || distance < values[0] ) {
				plate = carPlate;
				values = new Double[] { distance, lat, lng };
			}
		}
	}
}
