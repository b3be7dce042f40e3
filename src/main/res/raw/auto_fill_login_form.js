// Login forms: when a form with a password field is submitted, its host, user name, password
// and action URL go to messageHandlers.autoFillForm; on load, each such form asks for a saved
// login through messageHandlers.autoFillFormPost, and the app answers through
// window.__smooz__.logins.inject({requestId, name, username, password}).
(function () {
    if (window.__smooz__ && window.__smooz__.logins) {
        return;
    }
    var forms = {};
    var nextId = 1;

    function fields(form) {
        var password = form.querySelector('input[type=password]');
        if (!password) {
            return null;
        }
        var inputs = form.querySelectorAll('input[type=text], input[type=email], input:not([type])');
        var username = null;
        for (var i = 0; i < inputs.length; i++) {
            if (inputs[i].compareDocumentPosition(password) & Node.DOCUMENT_POSITION_FOLLOWING) {
                username = inputs[i];
            }
        }
        return { username: username, password: password };
    }

    function actionOrigin(form) {
        var a = document.createElement('a');
        a.href = form.getAttribute('action') || window.location.href;
        return a.protocol + '//' + a.host;
    }

    window.__smooz__ = window.__smooz__ || {};
    window.__smooz__.logins = {
        inject: function (message) {
            if (!message || message.name !== 'RemoteLogins:loginsFound') {
                return;
            }
            var form = forms[message.requestId];
            var f = form && fields(form);
            if (!f) {
                return;
            }
            if (f.username && message.username) {
                f.username.value = message.username;
            }
            if (message.password) {
                f.password.value = message.password;
            }
        }
    };

    var all = document.forms;
    for (var i = 0; i < all.length; i++) {
        (function (form) {
            if (!fields(form)) {
                return;
            }
            var requestId = String(nextId++);
            forms[requestId] = form;
            form.addEventListener('submit', function () {
                var f = fields(form);
                if (!f || !f.password.value) {
                    return;
                }
                messageHandlers.autoFillForm(window.location.hostname,
                    f.username ? f.username.value : '', f.password.value, actionOrigin(form));
            }, true);
            messageHandlers.autoFillFormPost(requestId, actionOrigin(form), window.location.origin);
        })(all[i]);
    }
})();
