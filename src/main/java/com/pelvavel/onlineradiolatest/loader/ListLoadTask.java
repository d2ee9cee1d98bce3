/*
 * Runs one list download on an AsyncTask: doInBackground fetches JSON, parses it and writes the
 * result through StationRepository, while each stage and the final status are handed, on the UI
 * thread, to the host's callback. A genre-list run saves the parsed genres as they are. A
 * station-list run posts the selected genres, then compares the returned stations for each genre
 * with the stored ones by URL. It sorts them into new, matched and stale sets before saving,
 * replacing and removing them.
 */
package com.pelvavel.onlineradiolatest.loader;

import android.os.AsyncTask;

import com.pelvavel.onlineradiolatest.model.Genre;
import com.pelvavel.onlineradiolatest.model.Station;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ListLoadTask extends AsyncTask<Void, LoadStatus, LoadStatus> {

	private ListType listType;
	final GenreLoader host;
	/**
	 * Set only by the three-argument constructor. With the two-argument one it stays null, and
	 * only the STATION_LIST branch of load reads it.
	 */
	Set<Genre> genres;

	public ListLoadTask(GenreLoader host, ListType listType){
		this.host = host;
		this.listType = listType;
	}

	/**
	 * Use this constructor only when loading stations for the selected genres
	 */
	public ListLoadTask(GenreLoader host, ListType listType, Set<Genre> genres) {
		this.host = host;
		this.listType = listType;
		this.genres = genres;
	}


	@Override
	protected LoadStatus doInBackground(Void... params) {
		return load(params);
	}

	@Override
	protected void onPostExecute(LoadStatus result){
		reportResult(result);
	}

	@Override
	protected void onProgressUpdate(LoadStatus... values){
		reportProgress(values);
	}

	/**
	 * Runs on the background thread through doInBackground. Its return value reaches reportResult
	 * through onPostExecute once the work ends.
	 */
	protected LoadStatus load(Void... params) {
		LoadStatus loadResult = LoadStatus.IDLE;
		switch(listType){
		case GENRE_LIST:
			loadResult = loadGenres();
			break;
		case STATION_LIST:
			loadResult = loadStations(genres);
			break;
		}

		return loadResult;

	}

	/**
	 * Genre-list updates go to onGenreListStatus and station-list updates to onStationListStatus,
	 * so a station listener sees LOADING_INIT through onStationListStatus before the final status.
	 */
	protected void reportProgress(LoadStatus... values){
		// Only the first value is forwarded, and each publishProgress call in this class passes
		// exactly one status.
		if(listType == ListType.GENRE_LIST){
			host.callback.onGenreListStatus(values[0]);
		} else {
			host.callback.onStationListStatus(values[0]);
		}
	}

	/**
	 * The final status goes to the same callback as the updates.
	 */
	protected void reportResult(LoadStatus loadStatus){
		if(listType == ListType.GENRE_LIST){
			host.callback.onGenreListStatus(loadStatus);
		} else {
			host.callback.onStationListStatus(loadStatus);
		}

	}

	/**
	 * Publishes LOADING_INIT, PARSING_PROGRESS and DB_UPDATE_PROGRESS as each stage begins. It
	 * stops at the first null from the fetcher with DOWNLOAD_FAILURE, or from the parser with
	 * PARSING_FAILURE, and otherwise saves the genres and returns LOADING_COMPLETED.
	 */
	private LoadStatus loadGenres() {

		publishProgress(LoadStatus.LOADING_INIT);

		LoadStatus loadResult = LoadStatus.IDLE;
		String jsonData = new GenreListFetcher().getGenreListJson();
		if (jsonData == null) {
			loadResult = LoadStatus.DOWNLOAD_FAILURE;
		} else {
			publishProgress(LoadStatus.PARSING_PROGRESS);
			List<Genre> genres = GenreJsonParser.parseGenres(jsonData);
			if (genres == null) {
				loadResult = LoadStatus.PARSING_FAILURE;
			} else {

				publishProgress(LoadStatus.DB_UPDATE_PROGRESS);

				StationRepository.saveGenres(genres);

				loadResult = LoadStatus.LOADING_COMPLETED;

			}


		}

		return loadResult;

	}

	/**
	 * Unlike loadGenres, this publishes only LOADING_INIT, so listeners hear nothing more until
	 * the final status. For example, with stored Jazz URLs x and y and server Jazz URLs X and z, X
	 * takes x's stored id and is matched, y is stale and z is new.
	 */
	private LoadStatus loadStations(Set<Genre> selectedGenres){

		GenreListFetcher genreListFetcher = new GenreListFetcher();

		publishProgress(LoadStatus.LOADING_INIT);

		LoadStatus loadResult = LoadStatus.LOADING_INIT;

		String jsonData = genreListFetcher.postGenreSelection(selectedGenres);

		if (jsonData == null) {
			loadResult = LoadStatus.DOWNLOAD_FAILURE;
		} else {

			/*
			 * Response parsed as map of selected genres and corresponding stations.
			 */
			Map<String, Set<Station>> genreStationMap = GenreJsonParser.parseGenreStations(jsonData);
			if(genreStationMap == null){
				loadResult = LoadStatus.PARSING_FAILURE;
			} else {

				// Holds the stored stations for each server genre. A genre for which
				// getStationsByGenre returns null is left out, so it skips the matching loop
				// below.
				Map<String, List<Station>> dbPreservedGenreStationMap = new HashMap<String, List<Station>>();
				Map<String, Set<Station>> matchedDbStations = new HashMap<String, Set<Station>>();
				Map<String, Set<Station>> staleDbStations = new HashMap<String, Set<Station>>();

				List<Station> dbStations;

				for(String genre: genreStationMap.keySet()){
					dbStations = StationRepository.getStationsByGenre(genre);
					if(dbStations != null){
						dbPreservedGenreStationMap.put(genre, dbStations);
					}
				}

				boolean matched = false;
				Set<Station> newStations;
				Set<Station> serverStations;
				Set<Station> matchingDbStations;
				Set<Station> staleStations;

				Map<String, Set<Station>> newDBStations = new HashMap<String, Set<Station>>();
				Station matchingStation;


				// A server station whose URL equals a stored station's URL, ignoring case, takes
				// the stored id and joins the matched set. A stored station with no such partner
				// is stale.
				for(String genre: dbPreservedGenreStationMap.keySet()){

					matchingDbStations = new HashSet<Station>();
					staleStations = new HashSet<Station>();

					dbStations = dbPreservedGenreStationMap.get(genre);
					serverStations = genreStationMap.get(genre);

					for(Station dbStation: dbStations){
						matchingStation = null;
						for(Station serverStation: serverStations){
							if(dbStation.getUrl().equalsIgnoreCase(serverStation.getUrl())){
								matchingStation = serverStation;
								break;
							}
						}

						//carry the stored id over to the server's copy of the station
						if(matchingStation != null){
							matchingStation.setId(dbStation.getId());
							matchingDbStations.add(matchingStation);
							matched = true;
						}
						// matched is cleared after each check so that one hit does not mark the
						// following stored stations as matched.
						if(matched){
							matched = false;
						} else {
							staleStations.add(dbStation);
						}
					}
					// Genres with no matched or no stale stations are left out of those maps, so
					// the repository calls see only genres with work to do.
					if(matchingDbStations.size() > 0){
						matchedDbStations.put(genre, matchingDbStations);
					}
					if(staleStations.size() > 0){
						staleDbStations.put(genre, staleStations);
					}
				}

				// Walks every server genre, including ones missing from the stored map. When a
				// genre has no stored stations, all of its server stations count as new.
				for(String genre: genreStationMap.keySet()){

					dbStations = dbPreservedGenreStationMap.get(genre);
					serverStations = genreStationMap.get(genre);
					newStations = new HashSet<Station>();

					if(dbStations == null || dbStations.size() == 0){
						newDBStations.put(genre, serverStations);
					} else {
						for(Station serverStation: serverStations){
							matchingStation = null;
							for(Station dbStation: dbStations){
								if(serverStation.getUrl().equalsIgnoreCase(dbStation.getUrl())){
									matchingStation = serverStation;
									break;
								}
							}
							if(matchingStation != null){
								matched = true;
							}

							if(matched){
								matched = false;
							} else {
								newStations.add(serverStation);
							}
						}
					}

					if(newStations.size() > 0){
						newDBStations.put(genre, newStations);
					}

				}


				//stations listed by the server but not stored yet
				StationRepository.saveGenreStations(newDBStations);

				//stations present in both, carrying the stored ids
				StationRepository.replaceGenreStations(matchedDbStations);

				//stored stations no longer listed by the server
				StationRepository.removeStationsFromGenres(staleDbStations);

				loadResult = LoadStatus.LOADING_COMPLETED;

			}

		}


		return loadResult;

	}
}
