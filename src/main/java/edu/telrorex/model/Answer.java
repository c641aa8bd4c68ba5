/*
 * Holds one answer slot of a question: the key (correctAnswer, alternateAnswer, answerPattern,
 * checked), the learner's state (selected, response) and a list of Option items. setResponse
 * stores free text and can merge a two-part value around a "###" separator, which getFirstPart and
 * getSecondPart read back. matches grades the slot for a QuestionType. Choice types need both
 * selected and checked. Text-style types compare response with the key, then the alternate, then a
 * "|" pattern. Question.isCorrect calls matches on each of its answers.
 */
package edu.telrorex.model;

import java.util.ArrayList;

public final class Answer {
	protected String correctAnswer = "";
	protected String alternateAnswer = "";
	protected String answerPattern = "";
	protected ArrayList<Option> items = new ArrayList<Option>();
	/**
	 * Boxed and null until setChecked runs; matches unboxes it, so a null there throws inside its
	 * try and the answer counts as not matching.
	 */
	protected Boolean checked;
	protected boolean selected;
	protected String response = "";
	
	public final int addItem(Option item) {
		this.items.add(item);
		// Returns the new size, so the added item sits at the returned value minus one.
		return items.size();
	}

	public final Option getItem(int index) {
		return this.items.get(index);
	}

	public final Boolean getSelected() {
		return this.selected;
	}

	public final void setSelected(boolean value) {
		this.selected = value;
	}

	public final void setChecked(Boolean value) {
		this.checked = value;
	}

	// A response may hold two parts separated by "###"; a value marked with "###" replaces only its own part.
	public final void setResponse(String value) {
		// Trimmed first, so surrounding spaces never count; a null value throws here.
		value = value.trim();
		
		if (value.startsWith("###") || value.endsWith("###")) {
			String first = "", second = "";
			// A response holding both parts, such as "a###b", splits into first "a" and second "b".
			if (!this.response.isEmpty()) {
				// An old response such as "a###" keeps "a" as first and leaves second empty.
				if (this.response.endsWith("###")) {
					first = this.response.replace("###", "");
				} else if (this.response.startsWith("###")) {
					second = this.response.replace("###", "");
				} else {
					String[] parts = this.response.split("###");
					first = parts[0];
					second = (parts.length > 1) ? parts[1] : "";
				}
			}
			
			String newFirst = "", newSecond = "";
			if (value.endsWith("###")) {
				// A value such as "b###" replaces only the first part: old "a###c" becomes
				// "b###c".
				newFirst = value.replace("###", "");
			}
			if (value.startsWith("###")) {
				// A value such as "###b" replaces only the second part: old "a###c" becomes
				// "a###b".
				newSecond = value.replace("###", "");
			}
			
			first = (!newFirst.isEmpty()) ? newFirst : first;
			second = (!newSecond.isEmpty()) ? newSecond : second;
			
			// With both parts empty the stored response is "###", since trim does not remove the
			// separator.
			this.response = (first + "###" + second).trim(); 
		} else {
			// A plain value replaces the whole response; "" clears it, which Question.resetAnswers
			// relies on.
			this.response = value.trim();
		}
	}

	// Checks whether value equals, ignoring case, one of the "|"-separated alternatives in pattern.
	private static boolean containsPart(String pattern, String value) {
		boolean result = false;
		if (!pattern.isEmpty() && !value.isEmpty()) {
			value = value.trim();
			// Collapses doubled separators so "a||b" yields two alternatives, not an empty one
			// between them.
			pattern = pattern.replace("||", "|");
			try {
				int i = 0, count = 0;
				// Counts separators so the array has one slot more: "a|b|c" gives 3 parts.
				while ((i = pattern.indexOf("|", i)) != -1) {
					i++; count++;
				}
				String[] parts = new String[count + 1];

				i = 0; count = 0;
				int separator = 0;
				while (count < parts.length) {
					separator = pattern.indexOf("|", i);
					// The last part always runs to the end of the string.
					if (separator == -1 || count + 1 == parts.length) {
						separator = pattern.length();
					}

					// separator is 0 only when the pattern starts with "|", which gives an empty
					// first part.
					parts[count] = (separator == 0) ? "" : pattern.substring(i, separator);

					i = separator + 1;
					count++;
				}
				
				for (int idx = 0; idx < parts.length; idx++) {
					// Both sides are trimmed and case is ignored: pattern "Cat | dog" matches
					// response " DOG".
					if (parts[idx].trim().compareToIgnoreCase(value) == 0) {
						result = true;
						break;
					}
				}
			} catch (Exception e2) {	
			}
		}
		return result;
	}
	
	public final boolean matches(QuestionType type) {
		boolean result = false;
		try {
            switch (type) {
                case SingleChoiceCheck:
                case SingleChoiceCheckNoneABCD:
                case SingleChoiceHorizontal:
                    // Only a slot the learner picked that is also marked checked counts.
                    if (selected && this.checked) {
                        result = true;
                    }
                    break;
                case Matching:
                case Speaking:
                case DrawLine:
                case DrawLineAndFill:
                case DrawLineAndFillZoom:
                case DrawLineChild:
                case FillInLineImage:
                case TickCross:
                case FillInBlankInline:
                case FillInBlankRight:
                case FillInBlankRights:
                case FillInBlankCenter:
                case FillInBlankRightYesNo:
                    // Empty key fields are skipped, so an empty response never matches an empty
                    // key; types without a case here leave result false.
                    if (!this.correctAnswer.isEmpty() && this.correctAnswer.compareToIgnoreCase(this.response) == 0) {
                        result = true;
                    } else if (!this.alternateAnswer.isEmpty() && this.alternateAnswer.compareToIgnoreCase(this.response) == 0) {
                        result = true;
                    } else if (!this.answerPattern.isEmpty() && containsPart(this.answerPattern, this.response)) {
                        result = true;
                    }
                    break;
            }
		} catch (Exception e) {
		}
		return result;
	}

	public final ArrayList<Option> getItems() {
		return this.items;
	}

	public final String getCorrectAnswer() {
		return this.correctAnswer;
	}

	public final Boolean getChecked() {
		return this.checked;
	}

	public final String getResponse() {
		return this.response;
	}

    /**
     * "a###b" gives "a", "###b" gives "", "a###" gives "a", and a response with no separator is
     * returned whole.
     */
    public final String getFirstPart() {
        String r = this.response;
        if (r.isEmpty()) {
            return "";
        } else if (r.startsWith("###")) {
            return "";
        } else if (r.endsWith("###")) {
            return r.replace("###", "");
        }

        String[] parts = r.split("###");

        return parts[0];
    }

    public final String getSecondPart() {
        String r = this.response;
        if (r.isEmpty()) {
            return "";
        } else if (r.startsWith("###")) {
            return r.replace("###", "");
        } else if (r.endsWith("###")) {
            return "";
        }

        String[] parts = r.split("###");

        // A response with no separator has no second part, so "" is returned.
        return (parts.length > 1) ? parts[1] : "";
    }
}
