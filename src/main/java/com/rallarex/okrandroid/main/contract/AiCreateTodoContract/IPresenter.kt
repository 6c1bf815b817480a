package com.rallarex.okrandroid.main.contract.AiCreateTodoContract

interface IPresenter {

    /**
     * 获取预设问题
     */
    fun getExampleQuestions()

    /**
     * Results come back through IView, whose failure and list callbacks both receive a
     * ChatDataModel.
     */
    fun getChatData(content: String)

}
