/*
 * Maps the numeric type codes in exam data to named question types; the codes are not contiguous,
 * such as 70 and 1212. fromCode scans every constant and returns null for a code none carries,
 * such as 5.
 */
package edu.telrorex.model;

public enum QuestionType {
	SingleChoice(0),
	MultiChoice(1),
	SelectAndPlace(2),
	PointAndShot(3),
	SingleChoiceCheck(7), 
	SingleChoiceCheckNoneABCD(70), 
	FillInBlank(8),
	HotArea(9),
	Matching(10),
	SingleChoiceHorizontal(100),

    TickCross(110),
    FillInBlankRight(121),
    FillInBlankRights(1212),
    FillInBlankRightYesNo(122),    
    FillInBlankCenter(123),            
    FillInBlankInline(129),        
	Speaking(140),

	DrawLine(200),
	DrawLineAndFill(210),
	DrawLineChild(220),
	
	SingleChoiceImage(230),
	FillInLineImage(240),
	DrawLineAndFillZoom(250);
	
	private int code;
	
	private QuestionType(int value) {
		code = value;
	}
	
	public static QuestionType fromCode(int value) {
        for (QuestionType type : QuestionType.values()) {
            if (type.code == value) {
                return type;
            }
        }
        return null;
	}
}
