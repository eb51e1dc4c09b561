/*
 * One survey question with the guard's answer: "1" for yes, "2" for no, empty while unanswered.
 */
package com.dorderen.tmcuserguard.ClassPackage;

public class QuestionModel {
    private String questionid;
    private String question;
    private String answer;

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
