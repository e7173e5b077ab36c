/*
 * Reads a live scoreboard JSON object from a streaming Jackson parser into a ScoreboardData
 * holder, then merges that holder into an Event's participants. getScoreBoard must run first: it
 * fills scalar scoreboard fields directly and collects messages, participant info and raw
 * per-participant period scores on the side. fillScoreboard then attaches the participant info by
 * index, adjusts shirt colours in one case, turns message team numbers into participant names, and
 * regroups the raw scores into one Period per period number. The Scoreboard inside the holder is
 * shared and mutated by both steps.
 */
package com.dalmenia.betdroid_lib.search.jackson;

import android.graphics.Color;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.search.Event;
import com.dalmenia.betdroid_lib.search.Message;
import com.dalmenia.betdroid_lib.search.Participant;
import com.dalmenia.betdroid_lib.search.Period;
import com.dalmenia.betdroid_lib.search.Scoreboard;
import com.dalmenia.betdroid_lib.util.Colors;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ScoreBoardParse {

	/**
	 * Returns early when the event has no participants, so the message names and scores are then
	 * left unfilled.
	 */
	public static void fillScoreboard(@NonNull ScoreboardData data, @NonNull Event item) {
		List<Participant> participants = item.getParticipants();
		int numParticipants = participants == null ? 0 : participants.size();

		if (numParticipants == 0) {
			return;
		}


		// Participant info is paired with participants purely by list position, and only when both
		// lists have the same length.
		if (numParticipants == data.participantInfo.size()) {
			// Fill participants with info and 'fix' conflicting colors
			for (int i = 0; i < numParticipants; i++) {
				final ParticipantInfo pi = data.participantInfo.get(i);
				participants.get(i).setParticipantInfo(pi);
			}
			// Only applies to a two-participant event whose sport id is 0.
			if (numParticipants == 2 && item.getSportId() != null && item.getSportId().longValue() == 0L) {
				// Make sure no conflicting colors at all
				final ParticipantInfo pi0 = data.participantInfo.get(0), pi1 = data.participantInfo.get(1);
				// Passes both shirt colours to Colors.normalizeParticipantsColors and writes the
				// two returned values back in the same order.
				int[] newColors = Colors.normalizeParticipantsColors(new int[]{pi0.getShirtColor(), pi1.getShirtColor()});
				pi0.setShirtColor(newColors[0]);
				pi1.setShirtColor(newColors[1]);
			}
		}


		if (numParticipants == 2) {
			item.getSportId();
		}

		// fill participants to the scoreboard
		data.scoreboard.addParticipant(participants);

		// set participant name to the every message
		for (Message m : data.scoreboard.getMessages()) {
			String participantName = null;
			// Team numbers are 1-based, so team 2 names participants.get(1); a team of 0 or below,
			// or an index past the list, leaves the name null.
			if (m.getTeam() > 0) {
				try {
					participantName = participants.get(m.getTeam() - 1).getName();
				} catch (Exception e) {

				}
			}
			m.setParticipant(participantName);
		}

		// Each score type is regrouped on its own, so periods of different types never share a
		// Period object.
		for (String type : data.rawScores.keySet()) {
			SparseArray<Period> periodLookup = new SparseArray<>();

			List<List<ScoreboardData.Period>> s = data.rawScores.get(type);
			// Index i of the outer list is the participant index, which is why getScoreBoard adds
			// an empty list for a null entry.
			for (int i = 0; i < s.size(); i++) {
				List<ScoreboardData.Period> values = s.get(i);
				String participantName = participants.get(i).getName();
				updatePeriodLookup(periodLookup, participantName, values);
			}

			// SparseArray keeps its keys in ascending order, so periods reach the scoreboard
			// sorted by period number whatever order they arrived in.
			for (int i = 0; i < periodLookup.size(); i++) {
				data.scoreboard.addPeriod(type, periodLookup.valueAt(i));
			}
		}
	}

	/**
	 * For example, lists [{period 1, value "2"}] for the first participant and [{period 1, value
	 * "0"}] for the second end up as one Period(1) holding both names with "2" and "0".
	 */
	private static void updatePeriodLookup(SparseArray<Period> periodLookup, String participantName, List<ScoreboardData.Period> values) {

		for (int i = 0; i < values.size(); i++) {
			ScoreboardData.Period p = values.get(i);
			if (periodLookup.get(p.period, null) == null) {
				periodLookup.put(p.period, new Period(p.period));
			}
			periodLookup.get(p.period).setValue(participantName, p.value);
		}
	}

	/**
	 * Throws when the parser is not on START_OBJECT and returns null when no field that marks the
	 * data as found was read.
	 */
	public static ScoreboardData getScoreBoard(JsonParser jp) throws Exception {
		// current token is expected to be START_OBJECT
		if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
			throw new JSONException("Error");
		}
		ScoreboardData data = new ScoreboardData();

		boolean found = false;

		List<Message> messages = new ArrayList<>();
		data.scoreboard.setMessages(messages);

		// Each branch must leave the parser on the last token of its value, so the next nextToken
		// call yields the following field name or the closing END_OBJECT.
		while (jp.nextToken() != JsonToken.END_OBJECT) {
			String name = jp.getCurrentName();
			jp.nextToken(); // move to value, or START_OBJECT/START_ARRAY
			if (name.equals("time")) {
				try {
					data.scoreboard.setSecondsSinceStart(jp.getIntValue());
				} catch (Exception e) {

				}
				found = true;
			} else if (name.equals("eventid")) {
				data.eventId = jp.getLongValue();
				found = true;
			} else if (name.equals("time_string")) {
				data.scoreboard.setTimeString(jp.getText());
				found = true;
			} else if (name.equals("period")) {
				data.scoreboard.setCurrentPeriod(jp.getIntValue());
				found = true;
			} else if (name.equals("period_name")) {
				data.scoreboard.setPeriodString(jp.getText());
				found = true;
			} else if (name.equals("period_short_name")) {
				data.scoreboard.setShortPeriodString(jp.getText());
				found = true;
			} else if (name.equals("currently_serving")) {
				data.scoreboard.setServingIndicator(jp.getText());
				found = true;
			} else if(name.equals("bookie_ticker")) {
				data.scoreboard.setBookiesMessage(jp.getText());
				found = true;
			} else if (name.equals("running_ball")) {
				// Boolean.valueOf yields true only for the text "true" in any letter case;
				// anything else becomes false.
				data.scoreboard.setRunningBallAvailable(Boolean.valueOf(jp.getText()));
				found = true;
			} else if (name.equals("type")) {
				fillScoreboardType(jp.getText(), data.scoreboard);
				found = true;
			} else if (name.equals("match_type")) {
				data.scoreboard.setMatchType(jp.getIntValue());
				found = true;
			} else if (name.equals("surface_type")) {
				data.scoreboard.setSurfaceType(jp.getIntValue());
				found = true;
			} else if (name.equals("timer_visible")) {
				data.scoreboard.setTimerVisible(Boolean.valueOf(jp.getText()));
				found = true;
			} else if (name.equals("visible_fields")) {
				List<String> vField = new ArrayList<>();
				// These arrays are read as flat lists of scalars; nested values are not expected
				// here.
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					vField.add(jp.getText());
				}
				data.scoreboard.setVisibleFields(vField);
				found = true;
			} else if (name.equals("period_history")) {
				List<Integer> pHistory = new ArrayList<>();
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					pHistory.add(jp.getIntValue());
				}
				data.scoreboard.setPeriodHistory(pHistory);
				found = true;
			} else if (name.equals("is_playing")) {
				// The feed reports whether play is running, so the value is inverted before being
				// stored as paused.
				data.scoreboard.setPaused(!Boolean.valueOf(jp.getText()));
				found = true;
			} else if(name.equals("laps_count")) {
				data.scoreboard.setLapsCount(jp.getText());
				found = true;
			} else if(name.equals("laps_left")) {
				data.scoreboard.setLapsLeft(jp.getText());
				found = true;
			} else if(name.equals("weather")) {
				data.scoreboard.setWeather(jp.getText());
				found = true;
			} else if (name.equals("yellow_flag")) {
				// The flags are true only when the text is exactly "1".
				data.scoreboard.setYellowFlag(jp.getText().equals("1"));
				found = true;
			} else if (name.equals("red_flag")) {
				data.scoreboard.setRedFlag(jp.getText().equals("1"));
				found = true;
			} else if (name.equals("safety_car")) {
				data.scoreboard.setSafetyCar(jp.getText().equals("1"));
				found = true;
			} else if(name.equals("state_type")) {
				data.scoreboard.setStateType(jp.getText());
				found = true;
			} else if(name.equals("state_current")) {
				data.scoreboard.setStateCurrent(jp.getText());
				found = true;
			} else if(name.equals("state_final")) {
				data.scoreboard.setStateFinal(jp.getText());
				found = true;
			} else if (name.equals("scores")) {

				// The shape is an object of score type names, each holding an array with one entry
				// per participant, each entry an array of objects with period and value.
				while (jp.nextToken() != JsonToken.END_OBJECT) {
					String scoreTypeName = jp.getCurrentName();
					jp.nextToken();
					List<List<ScoreboardData.Period>> scoreType = new ArrayList<>();
					// A repeated score type name replaces the list stored for the earlier one.
					data.rawScores.put(scoreTypeName, scoreType);
					while (jp.nextToken() != JsonToken.END_ARRAY) {
						// A null participant entry adds an empty list, so every later list keeps
						// its participant index in fillScoreboard.
						if (jp.getCurrentToken() == JsonToken.VALUE_NULL) {
							scoreType.add(new ArrayList<ScoreboardData.Period>());
							jp.skipChildren();
							continue;
						}
						List<ScoreboardData.Period> values = new ArrayList<>();
						scoreType.add(values);
						while (jp.nextToken() != JsonToken.END_ARRAY) {
							ScoreboardData.Period p = new ScoreboardData.Period();
							values.add(p);
							while (jp.nextToken() != JsonToken.END_OBJECT) {
								String prop = jp.getCurrentName();
								jp.nextToken();
								if (prop.equals("value")) {
									p.value = jp.getText();
								} else if (prop.equals("period")) {
									p.period = jp.getIntValue();
								} else {
									// Unknown keys are skipped together with any nested object or
									// array they hold.
									jp.skipChildren();
								}
							}
						}

					}
				}
				found = true;

			} else if ("win_points".equals(name)) {
				// Only player1 and player2 are read; unlike most fields, this one does not mark
				// the data as found.
				while (jp.nextToken() != JsonToken.END_OBJECT) {
					String prop = jp.getCurrentName();
					jp.nextToken();
					if ("player1".equals(prop)) {
						data.scoreboard.setWinPoints("player1", jp.getIntValue());
					} else if ("player2".equals(prop)) {
						data.scoreboard.setWinPoints("player2", jp.getIntValue());
					}
				}
			} else if (name.equals("messages")) {
				Message message;
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					message = new Message();
					messages.add(message);
					while (jp.nextToken() != JsonToken.END_OBJECT) {
						String prop = jp.getCurrentName();
						jp.nextToken();
						if (prop.equals("text")) {
							message.setText(jp.getText());
						} else if (prop.equals("time")) {
							message.setSecondsSinceStart(jp.getIntValue());
						} else if (prop.equals("type")) {
							message.setMessageType(jp.getIntValue());
						} else if (prop.equals("team") && jp.getText().length() > 0) {
							try {
								message.setTeam(Integer.valueOf(jp.getText()));
							} catch (Exception ignored) {}
						}
						// The found flag is set per message property, so an array of empty message
						// objects does not set it.
						found = true;
					}
				}
			} else if ("participant_info".equals(name)) {
				ParticipantInfo pi;
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					pi = new ParticipantInfo();
					data.participantInfo.add(pi);
					while (jp.nextToken() != JsonToken.END_OBJECT) {
						String prop = jp.getCurrentName();
						jp.nextToken();
						if ("shirt_color".equals(prop)) {
							// Colours arrive as hex without a leading '#', which is prefixed here;
							// Color.parseColor throws IllegalArgumentException on text it cannot
							// parse, and that exception leaves this method.
							pi.setShirtColor(Color.parseColor("#" + jp.getText()));
						} else if ("shorts_color".equals(prop)) {
							pi.setShortsColor(Color.parseColor("#" + jp.getText()));
						} else if ("name".equals(prop)) {
							pi.setName(jp.getText());
						} else if ("short_name".equals(prop)) {
							pi.setShortName(jp.getText());
						} else jp.skipChildren();
					}
				}
			} else {
				// Unrecognized top-level fields are skipped including nested content, keeping the
				// loop aligned on field names.
				jp.skipChildren();
			}
		}

		if (found) {
			// if attributes found store it
			return data;
		} else {
			return null;
		}
	}

	//this method converts the type string to Scoreboard.Type
	private static void fillScoreboardType(String rawType, Scoreboard s) {
		// Matching is exact and case-sensitive; any other type string maps to SPORT_SPECIFIC.
		Scoreboard.Type type;
		switch (rawType) {
			case "GeneralPairgame":
				type = Scoreboard.Type.GENERAL_PAIRGAME;
				break;
			case "GeneralTournament":
				type = Scoreboard.Type.GENERAL_TOURNAMENT;
				break;
			default:
				type = Scoreboard.Type.SPORT_SPECIFIC;
				break;
		}
		s.setType(type);
	}
}
