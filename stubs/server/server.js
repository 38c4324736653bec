// Stand-in for the app's backend: the HTTP JSON API (/api/index.php, /api/favorites.php), the access log
// (/index.php) and the socket.io server, all on one port. It serves the event of the data file, keeps what
// requests change in memory and logs one line per request. Its actions are the handlers below.
// Start: node stubs/server/server.js [port] [data file]   (defaults: 8080, event.json beside this file)
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const qs = require('querystring');

const port = Number(process.argv[2] || 8080);
const db = JSON.parse(fs.readFileSync(process.argv[3] || path.join(__dirname, 'event.json'), 'utf8'));
const ev = db.event;
const votes = {}; // "<poll>:<attendee>" -> answer id
let io;

class Refused extends Error {}
const no = msg => { throw new Refused(msg); };
const find = (list, id, what) => list.find(x => String(x.id) === String(id)) || no('unknown ' + what + ' ' + id);
const nextId = list => list.reduce((m, x) => Math.max(m, x.id), 0) + 1;
const offsetMin = (m => m ? (m[1] === '-' ? -1 : 1) * (m[2] * 60 + Number(m[3])) : 0)(/^([+-])(\d\d):(\d\d)$/.exec(ev.utc));
const now = () => new Date(Date.now() + offsetMin * 60000).toISOString().slice(0, 19).replace('T', ' ');
const text = (p, key) => (p[key] || '').trim() || no('empty ' + key);

const meeting = (m, u) => Object.assign({}, m, {
    user: m.user_set === u.attendee ? m.user_get : m.user_set, sender: m.user_set === u.attendee ? 'me' : 'other'});
const myMeeting = (id, u) => {
    const m = find(db.meetings, id, 'meeting');
    return m.user_set === u.attendee || m.user_get === u.attendee ? m : no('not your meeting');
};
const canSee = (b, u) => !b.private || JSON.parse(b.users).includes(u.attendee);
const board = (id, u) => { const b = find(db.boards, id, 'board'); return canSee(b, u) ? b : no('private board'); };
const chatRow = (m, u) => ({id: m.id, chat_to: m.chat_to, sender: m.from === u.attendee ? 'me' : 'other', message: m.message,
    utc: Math.floor(Date.parse(m.date.replace(' ', 'T') + ev.utc) / 1000), date: m.date, type: m.type,
    user_chat: m.from === u.attendee ? m.chat_to : m.from, file: m.file, ref: 0, send: 1, readed: 1});
const pollView = (p, u) => Object.assign({}, p, {my_vote: String(votes[p.id + ':' + u.attendee] || '')});
const qaSession = id => db.agenda.some(a => String(a.qa_session) === String(id) && a.qa_activated === 1) || no('no Q&A in session ' + id);
const badge = (kind, id) => io.emit('stage_' + kind + '_badge_updated_' + ev.id + '_' + id, {});

const sessions = () => ({results: db.sp_sessions});
const videos = () => ({results: db.videos});
const actions = {
    meetmap_get: () => ({results: ev}),
    menu_get: () => ({results: db.menus}),
    attendee_get_all: () => ({results: db.attendees}),
    imap_get: () => ({results: db.imap}),
    agenda_get: (p, u) => ({results: db.agenda.map(a => Object.assign({}, a, {my: u.my.includes(a.id) ? 1 : 0}))}),
    cat_agenda_get: () => ({results: db.cat_agenda}),
    get_room_all: () => ({results: Object.fromEntries(db.rooms.map(r => [String(r.id_room), r]))}),
    speaker_get_all_static: () => ({results: db.speakers}),
    sponsor_get_all_static: () => ({total: db.sponsors.length, results: db.sponsors, categories: db.sponsor_categories}),
    exhibitor_get_all: () => ({results: db.exhibitors, categories: db.exhibitor_categories, categories_product: db.product_categories}),
    meetmap_get_documents: () => ({results: db.documents}),
    videos_get_event: videos,
    videos_get_event_multi: videos,
    tags_get_lang: () => ({results: db.video_tags}),
    gallery_get_list: () => ({total: db.galleries.length, results: db.galleries}),
    mm_get_sessions: sessions,
    mm_get_sessions_multi: sessions,
    mm_get_meetings: (p, u) => ({results: db.meetings.filter(m => m.user_set === u.attendee || m.user_get === u.attendee)
        .map(m => meeting(m, u))}),
    mm_videocall_create: (p, u, req) => {
        const m = myMeeting(p.meeting, u);
        if (m.status !== 1) no('meeting not accepted');
        if (find(db.sp_sessions, m.session, 'meeting session').videocall_activated !== 1) no('video calls are off');
        return {url_videocall: 'http://' + req.headers.host + '/call/' + m.id};
    },
    session_set: (p, u) => {
        const a = find(db.agenda, p.id, 'session');
        if (u.my.includes(a.id)) no('already registered');
        if (a.price > 0) no('payment required');
        if (a.limited === 1 && a.assistants >= a.capacity) no('session full');
        u.my.push(a.id);
        a.assistants++;
        return {};
    },
    session_unset: (p, u) => {
        const a = find(db.agenda, p.id, 'session');
        if (!u.my.includes(a.id)) no('not registered');
        u.my.splice(u.my.indexOf(a.id), 1);
        a.assistants--;
        return {};
    },
    board_get_channels: (p, u) => {
        const results = [], last = {};
        for (const b of db.boards.filter(x => canSee(x, u))) {
            const msgs = db.board_messages.filter(m => m.id_board === b.id);
            if (msgs.length) last[b.id] = msgs[msgs.length - 1];
            results.push(Object.assign({}, b, {n_messages: msgs.length, last_msg: msgs.length ? msgs[msgs.length - 1].id : 0}));
        }
        return {total: results.length, results, last};
    },
    board_get_messages: (p, u) => ({results: db.board_messages.filter(m => m.id_board === board(p.board, u).id)}),
    board_send_message: (p, u) => {
        const b = board(p.board, u);
        const m = {id: nextId(db.board_messages), id_board: b.id, user: u.attendee, message: text(p, 'message'),
            message_format: 'text', date: now(), file: '', thumb: '', type: 0, readed: 1, reply_of: 0, times_liked: 0, liked: 0};
        db.board_messages.push(m);
        badge('board', b.id);
        return {results: m};
    },
    qa_get: (p, u) => ({results: db.questions.filter(q => String(q.session) === String(p.session)
        && (q.state === 1 || q.user === u.attendee))}),
    qa_send: (p, u) => {
        qaSession(p.session);
        const who = find(db.attendees, u.attendee, 'attendee'), anonymous = p.anonymous === '1' ? 1 : 0;
        const q = {id: nextId(db.questions), session: Number(p.session), name: anonymous ? '' : who.name + ' ' + who.lastname,
            question: text(p, 'question'), user: u.attendee, state: 0, play: 0, date_created: now(), date_accepted: '',
            my_like: 0, likes: 0, anonymous, send: 1, screen: 0};
        db.questions.push(q);
        badge('qa', q.session);
        return {results: q};
    },
    poll_get: (p, u) => ({results: db.polls.filter(x => String(x.session) === String(p.session) && !x.hidden)
        .map(x => pollView(x, u))}),
    poll_vote: (p, u) => {
        const poll = find(db.polls, p.poll, 'poll'), key = poll.id + ':' + u.attendee;
        if (poll.closed) no('poll closed');
        const answer = find(poll.answers, p.answer, 'answer');
        if (votes[key]) {
            if (poll.one_vote) no('already voted');
            find(poll.answers, votes[key], 'answer').votes--;
            poll.votes--;
        }
        votes[key] = answer.id;
        answer.votes++;
        poll.votes++;
        badge('poll', poll.session);
        return {results: [pollView(poll, u)]};
    },
    chat_get: (p, u) => {
        const other = find(db.attendees, p.user, 'user').id;
        return {results: db.messages.filter(m => (m.from === u.attendee && m.chat_to === other)
            || (m.from === other && m.chat_to === u.attendee)).map(m => chatRow(m, u))};
    },
    chat_send: (p, u) => {
        const m = {id: nextId(db.messages), from: u.attendee, chat_to: find(db.attendees, p.user, 'user').id,
            message: text(p, 'message'), date: now(), type: 0, file: ''};
        db.messages.push(m);
        return {results: chatRow(m, u)};
    },
};

function api(p, req) {
    const act = actions[p.action];
    if (!act) no('unknown action ' + (p.action || ''));
    if (p.event !== undefined && String(p.event) !== String(ev.id)) no('unknown event ' + p.event);
    const u = db.users.find(x => x.token === p.token) || no('unknown token');
    return Object.assign({error: 0, error_name: ''}, act(p, u, req));
}

function favorites(p) {
    const u = db.users.find(x => x.token === p.token) || no('unknown token');
    if (p.action !== 'set') no('unknown action ' + (p.action || ''));
    if (p.type !== 'session') no('unknown type ' + (p.type || ''));
    const id = find(db.agenda, p.content, 'session').id, list = u.favorites.session = u.favorites.session || [];
    if (p.set === '1' && !list.includes(id)) list.push(id);
    if (p.set !== '1' && list.includes(id)) list.splice(list.indexOf(id), 1);
    return {error: {code: 0, message: ''}};
}

function answer(url, body, req) {
    if (url === '/api/index.php') {
        const p = qs.parse(body);
        try { return [p.action, api(p, req)]; } catch (e) {
            if (!(e instanceof Refused)) throw e;
            return [p.action, {error: 1, error_name: e.message}];
        }
    }
    if (url === '/api/favorites.php') {
        const p = qs.parse(body);
        try { return [p.action, favorites(p)]; } catch (e) {
            if (!(e instanceof Refused)) throw e;
            return [p.action, {error: {code: 1, message: e.message}}];
        }
    }
    if (url === '/index.php') {
        let p = {};
        try { p = JSON.parse(body); } catch (e) { /* answered below */ }
        return [p.action, p.action === 'io_access_set' ? {} : {error: 1, error_name: 'unknown action ' + (p.action || '')}];
    }
    return null;
}

const server = http.createServer((req, res) => {
    let body = '';
    req.on('data', c => { body += c; });
    req.on('end', () => {
        const url = req.url.split('?')[0];
        const call = /^\/call\/(\d+)$/.exec(url);
        const out = answer(url, body, req);
        if (call) {
            res.writeHead(200, {'Content-Type': 'text/html; charset=utf-8'});
            res.end('<html><body>BigConf video call ' + call[1] + '</body></html>');
        } else {
            res.writeHead(out ? 200 : 404, {'Content-Type': 'application/json; charset=utf-8'});
            res.end(JSON.stringify(out ? out[1] : {error: 1, error_name: 'not found'}));
        }
        const err = out && out[1].error;
        console.log(new Date().toISOString(), req.method, url, (out && out[0]) || '-', call ? 200 : out ? 'error=' + JSON.stringify(err === undefined ? 0 : err) : 404);
    });
});

io = require('socket.io')(server);
io.on('connection', socket => socket.on('room_reaction', d => {
    if (typeof d === 'string') try { d = JSON.parse(d); } catch (e) { return; }
    if (!d || d.event === undefined || d.agenda === undefined) return;
    socket.broadcast.emit('room_reaction_received_' + d.event + '_' + d.agenda, {type: d.type});
    console.log(new Date().toISOString(), 'SOCKET room_reaction', d.event, d.agenda, d.type);
}));

server.listen(port, '127.0.0.1', () => console.log('BigConf stand-in on http://127.0.0.1:' + port));
